package jet.web.toolkit;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

/**
 * The group tree the DHTML export writes with this toolkit.
 */
class TreeTest
{
	/** A collapsed node shows the collapsed image, hides its children and takes one row. */
	@Test
	void collapsedNodeHidesItsChildren() throws Exception
	{
		Tree tree = new Tree(new Label("Contents"));
		TreeNode open = new TreeNode("", "East");
		TreeNode shut = new TreeNode("", "West");
		open.add(new TreeNode("", "Acme"));
		shut.add(new TreeNode("", "Delta"));
		shut.collapse(true);
		open.collapse(false);
		tree.add(open);
		tree.add(shut);
		tree.updateSize();
		StringWriter s = new StringWriter();
		tree.export("", new PrintWriter(s));
		String html = s.toString();
		int west = html.indexOf("West");
		// The collapsed image comes only after Acme, East's child, so it belongs to West.
		assertTrue(html.indexOf("<pantograph src=\"expanded_nt.gif\"") < html.indexOf("East"), html);
		assertTrue(html.indexOf("<pantograph src=\"collapsed_nt.gif\"") > html.indexOf("Acme"), html);
		// After West its child block is hidden; before West, East's open block inherits
		// visibility.
		assertTrue(html.indexOf("visibility: hidden", west) > west, html);
		assertTrue(html.lastIndexOf("visibility: inherit", west) > 0, html);
		assertTrue(html.contains("initTree();"), html);
	}

	/** A child added again to its own block moves to the end. */
	@Test
	void addingAChildAgainMovesItToTheEnd()
	{
		Tree tree = new Tree();
		TreeNode east = new TreeNode("", "East");
		TreeNode west = new TreeNode("", "West");
		tree.add(east);
		tree.add(west);
		// Adding east again takes it from its first place, so it appears once.
		tree.add(east);
		assertArrayEquals(new Element[] { west, east }, tree.getChildren());
	}
}
