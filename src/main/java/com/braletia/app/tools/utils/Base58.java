package com.braletia.app.tools.utils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;

/**
 * A Base58 implementation.
 */
public class Base58
{
	public static final char[] ALPHABET = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz".toCharArray();
	/**
	 * Maps an ASCII code to its digit value, with -1 for characters outside the alphabet. It
	 * covers only codes below 128, so decode range-checks before indexing.
	 */
	private static final int[] INDEX_TABLE = new int[128];

	static
	{
		for (int i = 0; i < INDEX_TABLE.length; i++)
			INDEX_TABLE[i] = -1;

		for (int i = 0; i < ALPHABET.length; i++)
			INDEX_TABLE[ALPHABET[i]] = i;
	}

	/**
	 * Copy a range from the provided byte array.
	 */
	private static byte[] copyRange(byte[] source, int from, int to)
	{
		byte[] range = new byte[to - from];
		System.arraycopy(source, from, range, 0, range.length);

		return range;
	}

	/**
	 * Decodes the given base58 string into the original data bytes.
	 *
	 * @param input the base58-encoded string to decode
	 * @return the decoded data bytes
	 */
	public static byte[] decode(String input) throws IllegalArgumentException
	{
		if (input.length() == 0)
			return new byte[0];

		/*
		 * Convert the base58-encoded ASCII chars to a base58 byte sequence
		 * (base58 digits).
		 */
		byte[] input58 = new byte[input.length()];

		for (int i = 0; i < input.length(); ++i)
		{
			char c = input.charAt(i);
			int digit = c < 128 ? INDEX_TABLE[c] : -1;
			if (digit < 0)
				throw new IllegalArgumentException("Illegal character " + c + " at " + i);

			input58[i] = (byte)digit;
		}

		/*
		 * Count leading zeroes.
		 */
		int zeros = 0;

		// Each leading '1' (digit 0) stands for one leading zero byte. These are restored in the
		// final copy.
		while (zeros < input58.length && input58[zeros] == 0)
			++zeros;

		/*
		 * The decoded data is never longer than the input.
		 */
		byte[] decoded = new byte[input.length()];
		int outputStart = decoded.length;

		// Repeated division by 256 yields bytes least significant first, so they are written
		// backwards. Digits that reach zero are skipped, so every pass shrinks the work. Example:
		// "5R" is 4*58+24 = 256, which decodes to {0x01, 0x00}.
		for (int inputStart = zeros; inputStart < input58.length; )
		{
			byte mod = divMod256(input58, inputStart);
			if (input58[inputStart] == 0)
				++inputStart;

			decoded[--outputStart] = mod;
		}

		/*
		 * Ignore extra leading zeroes that were added during the calculation.
		 */
		while (outputStart < decoded.length && decoded[outputStart] == 0)
			outputStart++;

		/*
		 * Return decoded data (including original number of leading zeros).
		 */
		return copyRange(decoded, outputStart - zeros, decoded.length);
	}

	/**
	 * Decodes the given base58 string into a BigInteger.
	 *
	 * @param input the base58-encoded string to decode
	 * @return the resulting BigInteger
	 */
	public static BigInteger decodeToBigInteger(String input) throws IllegalArgumentException
	{
		return new BigInteger(1, decode(input));
	}

	/**
	 * Divides a base58 digit sequence by 256 in place and returns the remainder.
	 */
	private static byte divMod256(byte[] number, int start)
	{
		int carry = 0;

		for (int i = start; i < number.length; i++)
		{
			// carry is always below 256, so n stays under 58*256 and cannot overflow.
			int n = 58 * carry + (number[i] & 0xFF);
			number[i] = (byte)(n / 256);
			carry = (n % 256);
		}

		return (byte)carry;
	}

	/**
	 * Divides a base256 number by 58 in place and returns the remainder.
	 */
	private static byte divMod58(byte[] number58, int startAt)
	{
		int remainder = 0;

		for (int i = startAt; i < number58.length; i++)
		{
			int digit58 = number58[i] & 0xFF;
			int temp = remainder * 256 + digit58;
			number58[i] = (byte)(temp / 58);
			remainder = temp % 58;
		}
		return (byte)remainder;
	}

	/**
	 * Encodes the given bytes as a base58 string (no checksum is appended).
	 *
	 * @param input the bytes to encode
	 * @return the base58-encoded string
	 */
	public static String encode(byte[] input)
	{
		if (input.length == 0)
			return "";

		// Division happens in place, so this copy keeps the caller's array unchanged.
		input = copyRange(input, 0, input.length);

		// Count leading zeroes.
		int zeroCount = 0;

		while (zeroCount < input.length && input[zeroCount] == 0)
			++zeroCount;

		// The actual encoding.
		byte[] temp = new byte[input.length * 2];
		int j = temp.length;

		int startAt = zeroCount;
		while (startAt < input.length)
		{
			byte mod = divMod58(input, startAt);
			if (input[startAt] == 0)
				++startAt;

			temp[--j] = (byte)ALPHABET[mod];
		}

		// Strip extra '1' if there are some after encoding.
		while (j < temp.length && temp[j] == ALPHABET[0])
			++j;

		// Add as many leading '1' as there were leading zeros.
		while (--zeroCount >= 0)
			temp[--j] = (byte)ALPHABET[0];

		byte[] output = copyRange(temp, j, temp.length);

		try
		{
			return new String(output, "US-ASCII");
		} catch (UnsupportedEncodingException e)
		{
			throw new RuntimeException(e); // Cannot happen.
		}
	}
}
