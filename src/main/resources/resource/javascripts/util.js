// Helpers of the DHTML group tree page written by jet.report.html.ExportToDhtml.
// The tree elements (tree, treenode, treesheet, pantograph, nodeicon, nodelbl) carry their
// top/left/size in their style attribute; this sheet places them.
document.write('<style type="text/css">' +
	'tree, treenode, treesheet, pantograph, nodeicon, nodelbl, label {position:absolute; display:block; white-space:nowrap}' +
	'pantograph, nodeicon {cursor:pointer}' +
	'nodelbl {cursor:pointer}' +
	'#activated {background-color:highlight; color:highlighttext}' +
	'</style>');

// Runs the commands of a jet.web.toolkit.Execute: exps[i] in the window reached by going
// tops[i] frames up and then down the frame indexes in targets[i].
function runExec(exps, tops, targets) {
	for (var i = 0; i < exps.length; i++) {
		var w = window;
		for (var k = parseInt(tops[i], 10) || 0; k > 0 && w.parent; k--)
			w = w.parent;
		var t = targets[i];
		for (var j = 0; t && j < t.length; j++) {
			if (t[j] === '' || !w.frames[parseInt(t[j], 10)])
				continue;
			w = w.frames[parseInt(t[j], 10)];
		}
		var m = /^\s*document\.URL\s*=\s*"(.*)"\s*$/.exec(exps[i]);
		if (m)
			w.location.href = m[1];
		else
			new w.Function(exps[i]).call(w);
	}
}

function exec(exps, tops, targets) {
	runExec(exps, tops, targets);
}

// Runs the commands when the given key is released.
function execKey(exps, tops, targets, key, e) {
	e = e || window.event;
	if (e && e.keyCode == key)
		runExec(exps, tops, targets);
}
