package jet.util;

import java.awt.Image;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Makes an Integer key from the MD5 digest of some bytes or of an image's pixels, so equal
 * content gives an equal key.
 */
public class MessageDigestMaker
{
	private MessageDigest md;

	public MessageDigestMaker()
	{
		try
		{
			md = MessageDigest.getInstance("MD5");
		}
		catch (NoSuchAlgorithmException e)
		{
			// MD5 is one of the digests every Java platform must provide, so this is not expected.
			throw new Error(e.toString());
		}
	}

	/**
	 * The four ints of the 16-byte digest xor-ed together.
	 */
	public synchronized Integer generate(byte[] data)
	{
		// digest also takes in anything passed to update first, then resets md for the next call.
		byte[] d = md.digest(data);
		int key = 0;
		for (int i = 0; i < d.length; i++)
		{
			// Byte i goes to byte i%4 of the key, most significant first.
			key ^= (d[i] & 0xFF) << (24 - 8 * (i % 4));
		}
		return Integer.valueOf(key);
	}

	/**
	 * Digest of the image's size and RGB pixels; the image must already know its size.
	 */
	public synchronized Integer generate(Image image)
	{
		ByteArrayConsumer consumer = new ByteArrayConsumer(image);
		// Width and height go in first, so the same pixel bytes in another shape give another key.
		md.update(Integer.toString(consumer.size.width).getBytes());
		md.update((byte) 'x');
		md.update(Integer.toString(consumer.size.height).getBytes());
		return generate(consumer.getPixels());
	}
}
