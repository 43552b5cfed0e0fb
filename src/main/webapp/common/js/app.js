/* Shared page helpers: a tree from the EasyUI-shaped tree JSON (lazy expand), a table from {total, rows}, posting. */
var App = {
	ctx: '',

	/* POST form-encoded params; resolves with the parsed JSON (or the text when it is not JSON). */
	post: function (url, params) {
		var body = new URLSearchParams();
		for (var k in (params || {})) {
			var v = params[k];
			if (v instanceof Array) v.forEach(function (x) { body.append(k, x); });
			else if (v !== undefined && v !== null) body.append(k, v);
		}
		return fetch(App.ctx + url, {method: 'POST', body: body, credentials: 'same-origin'})
			.then(function (r) { return r.text(); })
			.then(function (t) { try { return JSON.parse(t); } catch (e) { return t; } });
	},

	/* POST params (json: as a JSON body, for deletePatch), show the message the result page's redirect carries,
	 * then call done() to refresh the page. */
	act: function (url, params, json, done) {
		var opt = {method: 'POST', credentials: 'same-origin'};
		if (json) { opt.body = JSON.stringify(params); opt.headers = {'Content-Type': 'application/json'}; }
		else opt.body = new URLSearchParams(params);
		return fetch(App.ctx + url, opt).then(function (r) {
			var m = JSON.parse(new URL(r.url).searchParams.get('message') || '{}');
			alert(m.message || '');
			return done();
		});
	},

	/* Submit params as a real form, so the browser follows the result page. */
	submit: function (url, params) {
		var f = document.createElement('form');
		f.method = 'post';
		f.action = App.ctx + url;
		for (var k in params) {
			[].concat(params[k]).forEach(function (v) {
				var i = document.createElement('input');
				i.type = 'hidden'; i.name = k; i.value = v == null ? '' : v;
				f.appendChild(i);
			});
		}
		document.body.appendChild(f);
		f.submit();
	},

	/* Render a tree. opts: expand(node) -> promise of children or null; checkbox; onSelect(node). */
	tree: function (el, data, opts) {
		opts = opts || {};
		el.innerHTML = '';
		el.appendChild(App._nodes(data, opts));
		return el;
	},

	_nodes: function (nodes, opts) {
		var ul = document.createElement('ul');
		ul.className = 'tree';
		if (typeof nodes === 'string') nodes = JSON.parse(nodes || '[]');
		(nodes || []).forEach(function (n) { ul.appendChild(App._node(n, opts)); });
		return ul;
	},

	_node: function (n, opts) {
		var li = document.createElement('li');
		li.node = n;
		li.setAttribute('data-id', n.id);
		var toggle = document.createElement('a');
		var hasKids = (n.children && n.children.length) || n.state === 'closed';
		toggle.textContent = hasKids ? (n.children && n.children.length ? '-' : '+') : '\u00b7';
		toggle.className = 'toggle';
		li.appendChild(toggle);
		if (opts.checkbox) {
			var cb = document.createElement('input');
			cb.type = 'checkbox';
			cb.value = n.id;
			cb.checked = !!n.checked;
			cb.node = n;
			li.appendChild(cb);
		}
		var label = document.createElement('a');
		label.textContent = n.text;
		label.href = 'javascript:void(0)';
		label.onclick = function () {
			var sel = document.querySelector('.tree .selected');
			if (sel) sel.classList.remove('selected');
			label.classList.add('selected');
			if (opts.onSelect) opts.onSelect(n, li);
		};
		li.appendChild(label);
		if (n.children && n.children.length) li.appendChild(App._nodes(n.children, opts));
		toggle.onclick = function () { App.toggle(li, opts); };
		return li;
	},

	/* Open or close a node; a closed node without children is loaded through opts.expand. */
	toggle: function (li, opts) {
		var sub = li.querySelector(':scope > ul');
		var t = li.querySelector(':scope > .toggle');
		if (sub) {
			sub.style.display = sub.style.display === 'none' ? '' : 'none';
			t.textContent = sub.style.display === 'none' ? '+' : '-';
			return Promise.resolve();
		}
		if (li.node.state !== 'closed' || !opts.expand) return Promise.resolve();
		return Promise.resolve(opts.expand(li.node)).then(function (kids) {
			if (typeof kids === 'string') kids = JSON.parse(kids || '[]');
			li.node.children = kids || [];
			li.appendChild(App._nodes(kids, opts));
			t.textContent = '-';
		});
	},

	/* Open the tree along a path of node ids (parents first), then select the last one. */
	openPath: function (el, ids, opts) {
		var p = Promise.resolve();
		ids.forEach(function (id, i) {
			p = p.then(function () {
				var li = el.querySelector('li[data-id="' + id + '"]');
				if (!li) return;
				if (i === ids.length - 1) { li.querySelector(':scope > a:not(.toggle)').click(); return; }
				var sub = li.querySelector(':scope > ul');
				if (sub) { sub.style.display = ''; return; }
				return App.toggle(li, opts);
			});
		});
		return p;
	},

	/* Tree nodes marked loaded "0" are closed, to be loaded on expand; takes the JSON text too. */
	lazy: function (nodes) {
		if (typeof nodes === 'string') nodes = JSON.parse(nodes || '[]');
		(nodes || []).forEach(function (n) { if (n.loaded === '0') n.state = 'closed'; App.lazy(n.children); });
		return nodes || [];
	},

	/* Search of a tree (#searchKey, #hits): cfg.search gives the hits under cfg.rootid; each hit in turn has its
	 * path (cfg.path(hit) after its parents) loaded under the root through cfg.load, and is selected.
	 * cfg.onPath(ids), when given, also gets each path. */
	find: function (box, opts, cfg) {
		var hits = [], at = -1;
		var f = {
			search: function () {
				App.post(cfg.search, {rootid: cfg.rootid, searchKey: document.getElementById('searchKey').value}).then(function (r) {
					hits = r || []; at = -1;
					document.getElementById('hits').textContent = '共 ' + hits.length + ' 个';
					f.next();
				});
			},
			next: function () {
				if (!hits.length) return;
				var r = hits[at = (at + 1) % hits.length], ids = [cfg.rootid].concat((r.parentPath || '').split(','), cfg.path(r))
					.filter(function (x, i, a) { return x && a.indexOf(x) === i; });
				App.post(cfg.load, {loadIdString: ids.join(',')}).then(function (kids) {
					var root = box.querySelector('li'), old = root.querySelector(':scope > ul');
					if (old) root.removeChild(old);
					root.node.children = App.lazy(kids);
					root.appendChild(App._nodes(root.node.children, opts));
					var li = box.querySelector('li[data-id="' + r.id + '"]');
					if (li) { li.querySelector(':scope > a:not(.toggle)').click(); li.scrollIntoView(); }
				});
				if (cfg.onPath) cfg.onPath(ids);
			}
		};
		return f;
	},

	/* Hand a picker's choice to the page that opened it: opener[callback](ids, codes, names), each a comma list. */
	back: function (callback, ids, codes, names) {
		var w = window.opener || (window.parent !== window ? window.parent : null), cb = callback || 'onPublicSelect';
		document.getElementById('result').textContent = ids + ' / ' + codes + ' / ' + names;
		if (w && typeof w[cb] === 'function') { w[cb](ids, codes, names); window.close(); }
	},

	/* The user and position pickers: a tree of organisations whose nodes of cfg.type can be chosen, one (#chosen
	 * shows it) or many (cfg.multi: checkboxes and the #chosen list). The page holds the form #f (rootid, the filter
	 * fields, initFocusOrgId, cfg.selected, callback, searchKey), #tree, #hits, #next and #result.
	 * cfg: base (controller path), type (node type), extra (the extra filter field), selected, uid(node) (the id handed
	 * back), search / load (the search endpoints), hitPath(hit) (what the loaded path adds after the hit's parents), what. */
	picker: function (cfg, data) {
		var F = document.getElementById('f').elements, box = document.getElementById('tree');
		var filter = {orgType: F.orgType.value, orgLevel: F.orgLevel.value, orgBizType: F.orgBizType.value};
		filter[cfg.extra] = F[cfg.extra].value;
		var chosen = null, hits = [], at = 0, list = document.getElementById('chosen'), picked = {}, uid = cfg.uid;
		F[cfg.selected].value.split(',').forEach(function (id) { if (id) picked[uid({id: id})] = null; });
		/* org nodes not loaded yet (loaded "0", text ending in ◢) open through /expandNode; chosen nodes come checked */
		function prep(nodes) {
			(nodes || []).forEach(function (n) {
				if (n.loaded === '0') n.state = 'closed';
				if (cfg.multi && n.nodeType === cfg.type && uid(n) in picked) n.checked = true;
				prep(n.children);
			});
			return nodes || [];
		}
		/* only chosen-type nodes carry a checkbox; boxes checked at opening fill the chosen list */
		function tidy() {
			if (!cfg.multi) return;
			box.querySelectorAll('li > input').forEach(function (cb) {
				if (cb.node.nodeType !== cfg.type) cb.style.visibility = 'hidden';
				else if (cb.checked && !picked[uid(cb.node)]) add(cb.node);
			});
		}
		function add(n) {
			picked[uid(n)] = n;
			if (![].some.call(list.options, function (o) { return o.value === uid(n); })) list.add(new Option(n.text, uid(n)));
		}
		function check(id, on) {
			box.querySelectorAll('li > input').forEach(function (cb) { if (cb.node.nodeType === cfg.type && uid(cb.node) === id) cb.checked = on; });
		}
		var opts = {
			checkbox: cfg.multi,
			expand: function (n) {
				return App.post(cfg.base + '/expandNode', Object.assign({orgid: n.id}, filter)).then(function (kids) {
					n.loaded = '1';
					box.querySelector('li[data-id="' + n.id + '"] > a:not(.toggle)').textContent = n.text.replace('\u25e2', '');
					setTimeout(tidy);
					return prep(kids || []);
				});
			},
			onSelect: cfg.multi ? null : function (n) {
				chosen = n.nodeType === cfg.type ? n : null;
				list.textContent = chosen ? n.text + '（' + n.bizID + '）' : '';
			}
		};
		App.tree(box, prep(data), opts);
		tidy();
		if (cfg.multi) box.addEventListener('change', function (e) {
			var n = e.target.node, id = uid(n);
			if (e.target.checked) add(n);
			else {
				delete picked[id];
				[].filter.call(list.options, function (o) { return o.value === id; }).forEach(function (o) { list.removeChild(o); });
			}
			check(id, e.target.checked);
		});
		function reveal(id) {
			var li = box.querySelector('li[data-id="' + id + '"]');
			if (!li) return;
			for (var p = li.parentNode; p && p !== box; p = p.parentNode) {
				if (p.tagName === 'UL') { p.style.display = ''; var t = p.parentNode.querySelector(':scope > .toggle'); if (t) t.textContent = '-'; }
			}
			li.querySelector(':scope > a:not(.toggle)').click();
			li.scrollIntoView();
		}
		reveal(cfg.multi ? F.initFocusOrgId.value : F[cfg.selected].value.split(',')[0] || F.initFocusOrgId.value);
		var P = {
			removeChosen: function () {
				[].filter.call(list.options, function (o) { return o.selected; }).forEach(function (o) {
					delete picked[o.value];
					list.removeChild(o);
					check(o.value, false);
				});
			},
			/* a hit's path is loaded under the root (cfg.load), then the hit is shown */
			search: function () {
				if (!data.length) return;
				App.post(cfg.base + '/' + cfg.search, Object.assign({rootid: F.rootid.value, searchKey: F.searchKey.value}, filter)).then(function (res) {
					hits = res || []; at = -1;
					document.getElementById('hits').textContent = '共 ' + hits.length + ' 个';
					P.next();
				});
			},
			next: function () {
				if (!hits.length) return;
				at = (at + 1) % hits.length;
				document.getElementById('next').textContent = hits.length > 1 ? '下一个' : '';
				var r = hits[at], ids = [F.rootid.value].concat(r.parentPath.split(','), cfg.hitPath(r)).filter(function (x) { return x; });
				App.post(cfg.base + '/' + cfg.load, Object.assign({loadIdString: ids.join(',')}, filter)).then(function (kids) {
					var root = box.querySelector('li'), old = root.querySelector(':scope > ul');
					if (old) root.removeChild(old);
					root.node.children = prep(kids || []);
					root.appendChild(App._nodes(root.node.children, opts));
					root.querySelector(':scope > .toggle').textContent = '-';
					tidy();
					reveal(r.id);
				});
			},
			ok: function () {
				if (!cfg.multi) {
					if (!chosen) { alert('请选择一个' + cfg.what); return; }
					App.back(F.callback.value, uid(chosen), chosen.bizID, chosen.text);
					return;
				}
				var o = [].map.call(list.options, function (x) { return picked[x.value]; });
				App.back(F.callback.value, o.map(uid).join(','), o.map(function (n) { return n.bizID; }).join(','),
					o.map(function (n) { return n.text; }).join(','));
			}
		};
		return P;
	},

	/* A paged, sortable table from {total, rows}. columns: [{field, title}]; params(): filter values. */
	table: function (el, url, columns, params, pageSize) {
		var state = {page: 1, rows: pageSize || 10, sort: '', order: 'asc'};
		function load() {
			var p = Object.assign({}, params ? params() : {}, {page: state.page, rows: state.rows});
			if (state.sort) { p.sort = state.sort; p.order = state.order; }
			return App.post(url, p).then(function (data) {
				state.data = data.rows || [];
				var h = '<table border="1" cellspacing="0"><tr><th></th>' + columns.map(function (c) {
					return '<th><a href="javascript:void(0)" data-sort="' + c.field + '">' + c.title + '</a></th>';
				}).join('') + '</tr>';
				state.data.forEach(function (r, i) {
					h += '<tr><td><input type="checkbox" data-row="' + i + '"></td>' + columns.map(function (c) {
						var v = r[c.field];
						return '<td>' + (v == null ? '' : String(v).replace(/</g, '&lt;')) + '</td>';
					}).join('') + '</tr>';
				});
				var pages = Math.max(1, Math.ceil((data.total || 0) / state.rows));
				h += '</table><div class="pager">共 ' + (data.total || 0) + ' 条 第 ' + state.page + '/' + pages + ' 页 '
					+ '<a href="javascript:void(0)" data-go="-1">上一页</a> <a href="javascript:void(0)" data-go="1">下一页</a></div>';
				el.innerHTML = h;
				el.querySelectorAll('[data-sort]').forEach(function (a) {
					a.onclick = function () {
						state.order = state.sort === a.dataset.sort && state.order === 'asc' ? 'desc' : 'asc';
						state.sort = a.dataset.sort; load();
					};
				});
				el.querySelectorAll('[data-go]').forEach(function (a) {
					a.onclick = function () {
						var np = state.page + Number(a.dataset.go);
						if (np >= 1 && np <= pages) { state.page = np; load(); }
					};
				});
			});
		}
		var t = {
			load: function () { state.page = 1; return load(); },
			reload: load,
			/* the rows whose boxes are checked */
			selected: function () {
				return [].map.call(el.querySelectorAll('input[data-row]:checked'), function (c) { return state.data[c.dataset.row]; });
			}
		};
		load();
		return t;
	}
};
