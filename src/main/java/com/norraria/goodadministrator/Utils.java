/*
 * Static helpers used by the commands: they parse command arguments into reasons and durations,
 * convert between time units and milliseconds, format durations for players, and translate or
 * strip chat color codes.
 */
package com.norraria.goodadministrator;

import java.lang.reflect.Array;

import org.bukkit.ChatColor;

public final class Utils {
	private Utils() {
		throw new UnsupportedOperationException("Can't instantiate " + this.getClass().getSimpleName());
	}

	public static int boolToInt(boolean input) {
		return input ? 1 : 0;
	}

	/**
	 * Any string Long.parseLong accepts counts as numeric, including a signed value such as "-5".
	 * A negative amount then becomes a negative duration, which the callers reject.
	 */
	public static boolean isNumeric(String strNum) {
		try {
			Long.parseLong(strNum);
		} catch (NumberFormatException nfe) {
			return false;
		}
		return true;
	}

	public static String removeColorCodes(String input) {
		return input.replaceAll("§.", "");
	}

	/**
	 * Example: 90,061,000 ms gives 90,061 seconds, 1,501 minutes, 25 hours and 1 day. After the
	 * remainders this becomes "01 day 01 hour 01 minute 01 second", and the first leading zero is
	 * then dropped to give "1 day 01 hour ...". Zero parts become empty strings, but their spaces
	 * stay, so inner gaps can be doubled. Zero milliseconds gives "".
	 */
	public static String formatTime(long milli) {
		long seconds = milli / 1000;
		int minutes = (int) (seconds / 60);
		int hours = minutes / 60;
		int days = hours / 24;
		seconds %= 60;
		minutes %= 60;
		hours %= 24;
		String res = format(days, TimeInterval.D) + " " +
				format(hours, TimeInterval.H) + " " +
				format(minutes, TimeInterval.M) + " " +
				format((int) seconds, TimeInterval.S);
		res = res.trim();
		if(res.startsWith("0")) {
			res = res.replaceFirst("0", "");
		}
		return res;
	}

	/**
	 * Values below 10 get a leading zero, and a value of 1 has no plural "s".
	 */
	private static String format(int time, TimeInterval interval) {
		if(time == 0) return "";
		return (time < 10 ? "0" : "") +
				time + " " +
				interval +
				(time == 1 ? "" : "s");
	}

	private enum TimeInterval {
		S,
		M,
		H,
		D;

		public String toString() {
			switch (this) {
				case S: return "second";
				case M: return "minute";
				case H: return "hour";
				case D: return "day";
			}
			return null;
		}
	}

	/**
	 * Only the first letter picks the unit (s, m, h or d, any case). Other letters give 0, which
	 * callers reject as an invalid time.
	 */
	public static long toMillis(long amount, String timeInterval) {
		// Because only the first letter counts, "m", "min" and "month" all mean minutes.
		try {
			return toMillis(amount, TimeInterval.valueOf(timeInterval.substring(0, 1).toUpperCase()));
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}

	/**
	 * Returns milliseconds: 2 with H gives 7,200,000. Large amounts overflow and
	 * can wrap negative.
	 */
	public static long toMillis(long amount, TimeInterval timeInterval) {
		amount *= 1000;
		switch (timeInterval) {
			case S: return amount;
			case M: return amount * 60;
			case H: return amount * 60 * 60;
			case D: return amount * 60 * 60 * 24;
		}
		return 0;
	}

	/**
	 * Separators go only between elements, and each element is appended through its string form.
	 * An empty array gives "".
	 */
	public static <T> String joinArray(T[] array, String joinString) {
		String result = "";
		int lastElementIndex = array.length - 1;
		for(int i = 0; i < array.length; i++) {
			result += array[i] + (i != lastElementIndex ? joinString : "");
		}
		return result;
	}

	/**
	 * Drops the first element, so ["a","b","c"] gives ["b","c"]. The new array takes its component
	 * type from the runtime class of the first element.
	 */
	public static <T> T[] shiftArray(T[] array) {
		if(array.length == 0) return array;
		T[] result = (T[]) Array.newInstance(array[0].getClass(), array.length - 1);
		for(int i = 1; i < array.length; i++) {
			result[i - 1] = array[i];
		}
		return result;
	}

	/**
	 * Drops the last element. An empty array is returned as it is, which is what lets the repeated
	 * form below stop shrinking.
	 */
	public static <T> T[] popArray(T[] array) {
		if(array.length == 0) return array;
		T[] result = (T[]) Array.newInstance(array[0].getClass(), array.length - 1);
		for(int i = 0; i < array.length - 1; i++) {
			result[i] = array[i];
		}
		return result;
	}

	/**
	 * Example from /ban: ["grief","2","h"] popped twice gives ["grief"]. Asking for more pops than
	 * there are elements ends with an empty array.
	 */
	public static <T> T[] popArray(T[] array, int times) {
		T[] result = array;
		for(int i = 0; i < times; i++) {
			result = popArray(result);
		}
		return result;
	}

	/**
	 * Turns & codes into section-sign codes, so "&cHi" shows "Hi" in red.
	 */
	public static String color(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}
}
