// Stand-in of the update-check service: answers /legacy/update.php?resource=N over HTTPS on 127.0.0.1:443 from versions.properties.
package standin;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class UpdateService {
    private static final String HOST = "api.spigotmc.org";

    private UpdateService() {
    }

    /**
     * Starts the service with the versions the file records (resource=version lines). Its certificate is made with keytool
     * beside the file when missing, and this JVM's HTTPS connections trust it.
     */
    public static HttpServer start(File versionsFile) throws Exception {
        Properties versions = new Properties();
        try (Reader reader = Files.newBufferedReader(versionsFile.toPath(), StandardCharsets.UTF_8)) {
            versions.load(reader);
        }
        char[] password = "stand-in".toCharArray();
        File keyStoreFile = new File(versionsFile.getAbsoluteFile().getParentFile(), "update-service.p12");
        if (!keyStoreFile.exists()) {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", HOST,
                    "-keyalg", "RSA", "-validity", "3650", "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST,
                    "-storetype", "PKCS12", "-keystore", keyStoreFile.getPath(), "-storepass", new String(password))
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (keytool.waitFor() != 0) {
                throw new IllegalStateException("keytool could not make " + keyStoreFile);
            }
        }
        KeyStore keyStore = KeyStore.getInstance(keyStoreFile, password);
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        // The real service's certificate is one clients already trust; this one is self-made. So
        // the whole JVM's default HTTPS socket factory is swapped for one that trusts only this
        // keystore, and other HTTPS hosts reached through HttpsURLConnection then fail
        // verification.
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/legacy/update.php", exchange -> {
            String version = null;
            String query = exchange.getRequestURI().getQuery();
            for (String parameter : query == null ? new String[0] : query.split("&")) {
                if (parameter.startsWith("resource=")) {
                    version = versions.getProperty(parameter.substring("resource=".length()));
                }
            }
            byte[] body = (version != null ? version : "Invalid resource").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(version != null ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
