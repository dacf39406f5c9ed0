/*
 * Drives the GoodAdministrator plug-in end to end through a console-driven Server in a fresh
 * temporary folder, then checks both the console text and the YAML files the plug-in saves under
 * plugins/GoodAdministrator. Each server test first calls start(), which builds a Server that
 * prints into the shared buffer and loads the plug-in from plugin.yml on the test class path.
 * run() then feeds console lines and returns only the text printed since its previous call, so
 * each assertion sees just the output of its own lines. stop() after each test ends the server,
 * and the tests rely on a Player built from a name having the same unique id as the one the
 * plug-in used as a file key.
 */
package com.norraria.goodadministrator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the jobs from the stand-in server's console, with the plug-in loaded from its plugin.yml. */
class GoodAdministratorTest {
    /**
     * JUnit gives each test a new empty directory, which serves as the server root, so
     * configuration and data files never carry over from one test to the next.
     */
    @TempDir
    File folder;
    /**
     * Every console line of every server started in a test lands here; the buffer is never reset,
     * so read marks how much has already been handed back.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;
    /**
     * Character offset into the buffer's decoded text up to which run() has already returned
     * output; it starts at zero.
     */
    private int read;

    /**
     * May be called again after server.stop() within one test, as unbanHoldsAfterARestart does:
     * the new Server uses the same folder, so saved files survive, and the same growing buffer, so
     * read stays valid.
     */
    private void start() throws Exception {
        // The constructor registers the server as Bukkit's current one and starts the update-check
        // service only if versions.properties already exists in the folder.
        server = new Server(folder, new PrintStream(out, true, StandardCharsets.UTF_8));
        // The plug-in's classes and its plugin.yml both come from the test class loader, so the
        // plug-in under test runs from the build output rather than from a jar.
        server.load(getClass().getClassLoader(), getClass().getClassLoader().getResource("plugin.yml"));
    }

    /** Runs console lines and returns what was printed since the last call. */
    private String run(String... lines) {
        for (String line : lines) {
            server.run(line);
        }
        // The whole buffer is decoded on each call and the part past read is returned; with no
        // lines given, as after server.stop() in the first test, this yields whatever was printed
        // since the previous call.
        String printed = out.toString(StandardCharsets.UTF_8);
        String added = printed.substring(read);
        read = printed.length();
        return added;
    }

    private File data(String name) {
        return new File(folder, "plugins/GoodAdministrator/" + name);
    }

    /**
     * Reads the file from disk on each call, so it reflects what the plug-in has saved up to that
     * moment.
     */
    private YamlConfiguration yml(String name) {
        return YamlConfiguration.loadConfiguration(data(name));
    }

    private void write(String name, String text) throws IOException {
        // Creating the folder lets a test seed config or data files before start(), before the
        // plug-in has made its folder itself.
        data(name).getParentFile().mkdirs();
        Files.writeString(data(name).toPath(), text);
    }

    private static String uuid(String name) {
        return new Player(name).getUniqueId().toString();
    }

    @AfterEach
    void stop() throws Exception {
        // server stays null in formatTimeAndToSeconds, which never starts one.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    void startCopiesTheFilesAnswersEveryCommandAndChecksForUpdates() throws Exception {
        // Written before start() because the Server constructor looks for this file only once,
        // when it decides whether to start the update-check service.
        Files.writeString(new File(folder, "versions.properties").toPath(), "91079=1.0\n");
        start();
        for (String file : new String[] {"config.yml", "bans.yml", "mutes.yml", "warns.yml"}) {
            assertTrue(data(file).isFile(), file);
        }
        // Each command is run with no arguments and must answer with something other than the
        // unknown-command reply or the internal-error message that PluginCommand prints when an
        // executor throws.
        for (String command : new String[] {"kick", "ban", "permban", "unban", "mute", "unmute", "warn", "warns", "punish", "goodadmin"}) {
            String answer = run(command);
            assertFalse(answer.isBlank() || answer.contains("Unknown command") || answer.contains("internal error"), command + ": " + answer);
        }
        // Stopping first waits for the scheduler's tasks, so the result of the update check is
        // printed by the time run() collects the output.
        server.stop();
        assertTrue(run().contains("[GoodAdministrator] The plugin is up to date!"));
    }

    @Test
    void kick() throws Exception {
        start();
        // Alex holds goodadmin.kickmessage and is online, so the kick notice broadcast under that
        // permission reaches him as well, shown as a line prefixed with [Alex].
        String printed = run("perm Alex goodadmin.kickmessage", "join Alex", "join Steve", "kick Steve spamming");
        assertTrue(printed.contains("Steve was kicked: You were kicked by CONSOLE\nReason: spamming"), printed);
        assertTrue(printed.contains("[Alex] [GoodAdministrator] Player Steve was kicked by CONSOLE."), printed);
        // After the kick Steve is offline, so a second kick is refused.
        assertTrue(run("kick Steve").contains("Player Steve is offline."));
    }

    @Test
    void banStoresTheBanAndKicks() throws Exception {
        start();
        long before = System.currentTimeMillis();
        String printed = run("join Steve", "ban Steve griefing 1 d");
        YamlConfiguration bans = yml("bans.yml");
        long until = bans.getLong("bans." + uuid("Steve") + ".until");
        // "1 d" is 86,400,000 ms, so until must lie between before + 86,400,000 and the current
        // time + 86,400,000; for example, with before = 1,000 the lower bound is 86,401,000.
        assertTrue(until >= before + 86_400_000 && until <= System.currentTimeMillis() + 86_400_000, "until " + until);
        assertEquals("CONSOLE", bans.getString("bans." + uuid("Steve") + ".banner"));
        assertEquals("griefing", bans.getString("bans." + uuid("Steve") + ".reason"));
        assertTrue(printed.contains("Steve was kicked: You were banned by CONSOLE\nYou will be unbanned on"), printed);
        assertTrue(printed.contains("Player Steve was banned by CONSOLE. Reason: griefing Until:"), printed);
    }

    @Test
    void permbanStoresTheBanAndKicks() throws Exception {
        start();
        String printed = run("join Steve", "permban Steve hacking");
        assertTrue(yml("bans.yml").getBoolean("bans." + uuid("Steve") + ".permBanned"));
        // The stored permban reason keeps a trailing space ("hacking "), whereas ban stored
        // "griefing" without one.
        assertEquals("hacking ", yml("bans.yml").getString("bans." + uuid("Steve") + ".reason"));
        assertTrue(printed.contains("Steve was kicked: You were banned by CONSOLE"), printed);
        assertTrue(printed.contains("Player Steve was permbanned by CONSOLE. Reason: hacking"), printed);
    }

    @Test
    void unbanHoldsAfterARestart() throws Exception {
        start();
        // Steve never joined; the ban and unban work on the offline player, and unban removes his
        // whole entry from bans.yml.
        run("permban Steve", "unban Steve");
        assertNull(yml("bans.yml").get("bans." + uuid("Steve")));
        assertTrue(run("unban Steve").contains("Player Steve isn't banned!"));
        server.stop();
        // The restarted server reads bans.yml from the same folder, so a join that is accepted
        // proves the unban was persisted.
        start();
        assertTrue(run("join Steve").contains("Steve joined the game"));
    }

    @Test
    void muteStoresTheMuteAndTellsThePlayer() throws Exception {
        start();
        long before = System.currentTimeMillis();
        String printed = run("join Steve", "mute Steve 5 m");
        // "5 m" is 300,000 ms, so the stored until is at least the time before the command plus
        // 300,000.
        assertTrue(yml("mutes.yml").getLong("Muted." + uuid("Steve") + ".until") >= before + 300_000);
        assertTrue(printed.contains("[Steve] You have been muted for 5 minutes, by CONSOLE"), printed);
    }

    @Test
    void unmuteLiftsTheMute() throws Exception {
        start();
        assertTrue(run("unmute Steve").contains("Player Steve is not muted!"));
        String printed = run("join Steve", "mute Steve 5 m", "unmute Steve");
        assertNull(yml("mutes.yml").get("Muted." + uuid("Steve")));
        assertTrue(printed.contains("[Steve] Your mute has just been lifted!"), printed);
    }

    @Test
    void warnCountsAndRunsTheConfiguredPunishment() throws Exception {
        start();
        String printed = run("join Steve", "warn Steve");
        // With the default config.yml, a single warn already triggers a kick whose reason names
        // the warn count.
        assertEquals(1, yml("warns.yml").getInt("warns." + uuid("Steve")));
        assertTrue(printed.contains("Steve was kicked: You were kicked by CONSOLE\nReason: You have 1 warn"), printed);
    }

    @Test
    void warnsShowsACount() throws Exception {
        start();
        run("warn Steve");
        assertTrue(run("warns Steve").contains("Steve has 1 warns."));
        // When Alex runs warns with Steve's name, the expected answer is Alex's own count of 0
        // rather than Steve's 1.
        assertTrue(run("join Alex", "as Alex warns Steve").contains("Alex has 0 warns."));
        // The console has no warns of its own, so warns without a name is refused.
        assertTrue(run("warns").contains("You can't check your own warns."));
    }

    @Test
    void punishOpensTheMenuAndAClickRunsTheAction() throws Exception {
        start();
        // op gives Alex every command permission; the menu title names the target, and its slots
        // carry the labelled actions.
        String printed = run("op Alex", "join Alex", "join Steve", "as Alex punish Steve");
        assertTrue(printed.contains("Alex opened the menu \"Punish GUI: Punishing Steve\""), printed);
        assertTrue(printed.contains("slot 0: Ban for 3 hours") && printed.contains("slot 8: Exit"), printed);
        // Slot 4 holds the kick action, which kicks Steve in Alex's name and then closes the menu.
        printed = run("click Alex 4");
        assertTrue(printed.contains("Steve was kicked: You were kicked by Alex"), printed);
        assertTrue(printed.contains("Alex closed the menu"), printed);
    }

    @Test
    void goodadminShowsTheHelp() throws Exception {
        start();
        assertTrue(run("goodadmin").contains("/permban: "));
        assertTrue(run("goodadmin ban").contains("Usage: /ban <player> [reason] <amount> <s|m|h|d>"));
    }

    @Test
    void joiningWhileBannedIsRefused() throws Exception {
        start();
        // The ban is set while Steve is offline, so the refusal happens at join time, with the
        // reason and end date but no join or leave lines.
        run("ban Steve griefing 1 d");
        String printed = run("join Steve");
        assertTrue(printed.contains("Steve was kicked: You were banned by CONSOLE\nReason: griefing\nYou will be unbanned on"), printed);
        assertFalse(printed.contains("joined the game") || printed.contains("left the game"), printed);
    }

    @Test
    void leavingWhileBannedIsSilent() throws Exception {
        start();
        // A permban kick suppresses the leave message, whereas a normal quit still prints it.
        assertFalse(run("join Steve", "permban Steve").contains("Steve left the game"));
        assertTrue(run("join Alex", "quit Alex").contains("Alex left the game"));
    }

    @Test
    void chattingWhileMutedIsBlocked() throws Exception {
        start();
        String printed = run("join Steve", "mute Steve 5 m", "chat Steve hello");
        // Chatting right after a 5-minute mute leaves just under 300,000 ms, which formats as 4
        // minutes plus some seconds.
        assertTrue(printed.contains("[Steve] You're muted for 4 minutes"), printed);
        assertFalse(printed.contains("<Steve> hello"), printed);
    }

    @Test
    void expiredBanAndMuteAreRemoved() throws Exception {
        // until: 1 is one millisecond after the epoch, long past, so both the ban and the mute are
        // already expired when the server starts.
        write("bans.yml", "bans:\n  " + uuid("Steve") + ":\n    until: 1\n    banner: CONSOLE\n    reason: ''\n");
        write("mutes.yml", "Muted:\n  " + uuid("Steve") + ":\n    until: 1\n");
        start();
        String printed = run("join Steve", "chat Steve hello");
        assertFalse(printed.contains("was kicked"), printed);
        assertTrue(printed.contains("<Steve> hello"), printed);
        // Joining removes the expired ban entry from bans.yml, while the expired mute no longer
        // blocks chat and unmute reports the player as not muted.
        assertNull(yml("bans.yml").get("bans." + uuid("Steve")));
        assertTrue(run("unmute Steve").contains("Player Steve is not muted!"));
    }

    @Test
    void formatTimeAndToSeconds() {
        // 90,061,000 = 86,400,000 (1 day) + 3,600,000 (1 hour) + 60,000 (1 minute) + 1,000 (1
        // second); the parts after the day are zero-padded and singular, zero parts are left out,
        // as with 7,200,000 giving "2 hours", and 0 gives an empty string.
        assertEquals("1 day 01 hour 01 minute 01 second", Utils.formatTime(90_061_000));
        assertEquals("2 hours", Utils.formatTime(7_200_000));
        assertEquals("12 minutes 30 seconds", Utils.formatTime(750_000));
        assertEquals("", Utils.formatTime(0));
        // toMillis accepts either a unit letter or a full word in any case, as "Minutes" and "D"
        // show.
        assertEquals(2_000, Utils.toMillis(2, "s"));
        assertEquals(180_000, Utils.toMillis(3, "Minutes"));
        assertEquals(7_200_000, Utils.toMillis(2, "h"));
        assertEquals(86_400_000, Utils.toMillis(1, "D"));
    }

    @Test
    void warnUsesTheHighestCountNotAboveTheWarns() throws Exception {
        // The thresholds 2 and 5 run commands in which %player% is replaced by the warned name;
        // Steve is never muted or banned, so each reply shows which list ran.
        write("config.yml", "warns:\n  2:\n  - unmute %player%\n  5:\n  - unban %player%\n");
        start();
        // Size 7 lets the index equal the warn count from 1 to 6; index 0 is unused.
        String[] printed = new String[7];
        for (int warns = 1; warns <= 6; warns++) {
            printed[warns] = run("warn Steve");
        }
        // Even the first warn, below the lowest key 2, runs key 2's unmute.
        assertTrue(printed[1].contains("is not muted!"), "below the lowest count: " + printed[1]);
        assertTrue(printed[2].contains("is not muted!") && printed[4].contains("is not muted!"), printed[4]);
        // Warns 5 and 6 run key 5's unban.
        assertTrue(printed[5].contains("isn't banned!") && printed[6].contains("isn't banned!"), printed[6]);
    }

    @Test
    void refusals() throws Exception {
        start();
        // Olga is an operator who stays offline, while Bob is online and holds goodadmin.bypass.
        run("op Olga", "perm Bob goodadmin.bypass", "join Bob");
        assertTrue(run("ban Olga 1 d").contains("Player Olga is an operator, you cannot punish operators."));
        assertTrue(run("permban Olga").contains("Player Olga is an operator"));
        assertTrue(run("mute Olga 1 m").contains("or is an operator. You cannot punish them."));
        assertTrue(run("kick Bob").contains("Player Bob has permission goodadmin.bypass. You cannot punish them."));
        assertTrue(run("mute Bob 1 m").contains("Player Bob has permission goodadmin.bypass"));
        // An amount of 0 is rejected as an invalid time.
        assertTrue(run("ban Steve 0 d").contains("The entered time is invalid."));
        assertTrue(run("ban Steve griefing").contains("No time specified!"));
        assertTrue(run("mute Steve 5").contains("Incorrect arguments!"));
        // The first ban succeeds, and the second ban finds Steve already banned.
        assertTrue(run("ban Steve 1 d", "ban Steve 2 d").contains("Player Steve is already banned."));
        assertTrue(run("permban Steve").contains("Player Steve is already banned."));
        // The punish menu needs a player, so the console is refused.
        assertTrue(run("punish Steve").contains("This command is only usable to players!"));
        assertTrue(run("goodadmin nosuch").contains("/nosuch is not a GoodAdministrator command!"));
    }

    @Test
    void punishMenuSlots() throws Exception {
        start();
        run("perm Alex goodadmin.punish", "join Alex", "join Steve", "as Alex punish Steve");
        // Slot 7 of the menu and slot 36, which lies past the menu among Alex's own slots, neither
        // close the menu nor let an item be taken out.
        String printed = run("click Alex 7", "click Alex 36");
        assertFalse(printed.contains("closed the menu") || printed.contains("took"), printed);
        // Alex holds only goodadmin.punish, so the ban action in slot 0 is refused for lack of
        // permission; the menu still closes and no ban is stored.
        printed = run("click Alex 0");
        assertTrue(printed.contains("[Alex] I'm sorry, but you do not have permission"), printed);
        assertTrue(printed.contains("Alex closed the menu"), printed);
        assertNull(yml("bans.yml").get("bans." + uuid("Steve")));
        run("as Alex punish Steve");
        // Slot 8 is Exit, which closes the menu without taking an item or running an action.
        printed = run("click Alex 8");
        assertTrue(printed.contains("Alex closed the menu") && !printed.contains("took"), printed);
    }
}
