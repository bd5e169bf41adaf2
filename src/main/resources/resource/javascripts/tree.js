// Group tree of jet.report.html.ExportToDhtml: expands and collapses nodes and runs their links.
// Each treenode holds a pantograph (the +/- image), an optional nodeicon, a nodelbl and its
// treesheet of child nodes; a collapsed sheet is hidden and takes no room.

var collapsedImage = "collapsed_nt.gif";
var expandedImage = "expanded_nt.gif";

function childrenByTag(el, tag) {
	var r = [];
	for (var c = el.firstChild; c; c = c.nextSibling)
		if (c.nodeType == 1 && c.tagName.toLowerCase() == tag)
			r.push(c);
	return r;
}

function sheetOf(node) {
	var s = childrenByTag(node, "treesheet");
	return s.length ? s[0] : null;
}

function isCollapsed(sheet) {
	return sheet.style.visibility == "hidden";
}

// Places the nodes of a tree or sheet one below another from top; returns the height used.
function layoutNodes(container, top) {
	var nodes = childrenByTag(container, "treenode");
	var y = top;
	for (var i = 0; i < nodes.length; i++) {
		var n = nodes[i];
		var sheet = sheetOf(n);
		var row = sheet ? parseInt(sheet.style.top, 10) : parseInt(n.style.height, 10);
		if (!n.rowHeight)
			n.rowHeight = row;
		var h = n.rowHeight;
		if (sheet) {
			var sh = layoutNodes(sheet, 0);
			sheet.style.height = sh + "px";
			if (!isCollapsed(sheet))
				h += sh;
		}
		n.style.top = y + "px";
		n.style.height = h + "px";
		y += h;
	}
	return y - top;
}

function initTree() {
	var trees = document.getElementsByTagName("tree");
	for (var i = 0; i < trees.length; i++) {
		var t = trees[i];
		var labels = childrenByTag(t, "label");
		var top = labels.length ? parseInt(labels[0].style.height, 10) || 0 : 0;
		var first = childrenByTag(t, "treenode")[0];
		if (first)
			top = parseInt(first.style.top, 10);
		t.style.height = (top + layoutNodes(t, top)) + "px";
	}
}

function treeOf(el) {
	while (el && el.tagName.toLowerCase() != "tree")
		el = el.parentNode;
	return el;
}

// Expands or collapses the node of the clicked pantograph.
function nodeState(img) {
	var node = img.parentNode;
	var sheet = sheetOf(node);
	if (!sheet)
		return;
	var collapse = !isCollapsed(sheet);
	sheet.style.visibility = collapse ? "hidden" : "inherit";
	var src = img.getAttribute("src");
	img.setAttribute("src", collapse ? src.replace(expandedImage, collapsedImage) : src.replace(collapsedImage, expandedImage));
	initTree();
}

var activeLabel = null;

// Marks the label of the node pressed as the active one.
function nodeDown(e) {
	e = e || window.event;
	var el = e.target || e.srcElement;
	if (!el || el.tagName.toLowerCase() != "nodelbl")
		return;
	var old = document.getElementById("activated");
	if (old)
		old.removeAttribute("id");
	el.id = "activated";
	activeLabel = el;
}

function nodeExec(exps, tops, targets) {
	runExec(exps, tops, targets);
}

function nodeDblExec(exps, tops, targets, el) {
	runExec(exps, tops, targets);
}

// A double click on a node without a command of its own expands or collapses it.
function nodeDblClick(el) {
	var node = el.parentNode;
	var p = childrenByTag(node, "pantograph");
	if (p.length)
		nodeState(p[0]);
}
