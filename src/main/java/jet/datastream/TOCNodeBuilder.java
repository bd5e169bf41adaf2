package jet.datastream;

import java.io.DataInput;
import java.io.IOException;
import java.util.Stack;

import util.RandomAccessStream;

/**
 * Rebuilds a TOC tree from a flat stream of records, using the stack to track open parents.
 */
public class TOCNodeBuilder {

	boolean success;

	protected Stack stack = new Stack();

	/**
	 * overwrite this method to provide another object. The default behavior
	 * is to create a TOCNode for the TOC object type.
	 * 
	 * @param type
	 *            object type.
	 * @param level
	 *            object level.
	 * @param buffer
	 *            the buffer
	 * @return if it is a valid object type, return true, otherwise return
	 *         false.
	 * @throws java.io.IOException
	 */
	protected boolean createObject(int type, int level, RandomAccessStream buffer)
			throws IOException {
		// Reads in the order TOCNode.outputProps writes.
		if (type == DSTemplatible.TOCNODE) {
			TOCNode node = new TOCNode();
			node.setImg(buffer.readString());
			node.setValue(buffer.readString());
			node.setAnchor(buffer.readString());
			node.setName(buffer.readString());
			node.setPage(buffer.readInt());
			stack.push(new TOCNodeInfo(node, level));
			return true;
		}
		return false;
	}

	/**
	 * read data from DataInput.
	 * 
	 * @param in
	 *            The input stream.
	 */
	public TOCNode input(DataInput in)
			throws IOException {
		TOCNode node = null;
		// Each record starts with a 12-byte header of three ints: type, level and payload size.
		int size = 12;
		RandomAccessStream buffer = new RandomAccessStream(0xff);
		stack.clear();
		success = true;
		ROOT_LOOP: while (buffer.read(size, in) == size) {
			int type = buffer.readInt();
			int level = buffer.readInt();
			int dataSize = buffer.readInt();
			// A negative size or a short read stops the loop and marks the result failed.
			if (dataSize < 0) {
				success = false;
				break;
			}
			// The buffer is reused, so the payload is read from position 0.
			buffer.seek(0);
			if (buffer.read(dataSize, in) != dataSize) {
				success = false;
				break;
			}
			createObject(type, level, buffer);
			TOCNodeInfo current, sub;
			buffer.seek(0);
          
			// attach finished nodes to their parents until one still expects children
			for (sub = (TOCNodeInfo) stack.peek(); ;) {
				if (sub.children > 0) {
					continue ROOT_LOOP;
				}
				current = sub;
				stack.pop();
				if (stack.empty()) {
					break;
				}
				sub = (TOCNodeInfo) stack.peek();
				sub.add(current);
			}
			// The stack emptied, so sub is the finished root.
			node = sub.node;
		}
		// Fails if no root was built or nodes were left open when the stream ended.
		if (!success || node == null || !stack.empty()) {
			success = false;
		}
		return node;
	}

	public boolean isSuccess() {
		return success;
	}
}
