-- Seed data; a row goes in only when its id is missing, so a restart keeps what the application changed. Ids stay below SEQ_PK's start (1000).

-- the top-level organisation
INSERT INTO ORG_ORGANIZATION (ID, PARENTID, ORGCODE, ORGNAME, ORGNAMEPY, ORGQC, ORGJC, ORGTYPE, ORGLEVEL, ORGBIZTYPE, ORDERNO, XT_CJSJ, XT_LRSJ, XT_ZHXGSJ, XT_ZXBZ)
  SELECT * FROM (VALUES (1, 0, '100000000000', '总公司', 'ZGS', '总公司', '总公司', '01', '10', '01', 1, '2026-01-01 00:00:00', '2026-01-01 00:00:00', '2026-01-01 00:00:00', '0')) V WHERE C1 NOT IN (SELECT ID FROM ORG_ORGANIZATION);

-- users: the system administrator (type 1) and an org admin (type 2) managing the top-level organisation
INSERT INTO ORG_USER (ID, USERID, USERNAME, PASSWORD, USERTYPE, MANAGERORGID, XT_CJSJ, XT_LRSJ, XT_ZHXGSJ, XT_ZXBZ)
  SELECT * FROM (VALUES (1, 'admin', '系统管理员', 'admin', '1', NULL, '2026-01-01 00:00:00', '2026-01-01 00:00:00', '2026-01-01 00:00:00', '0')) V WHERE C1 NOT IN (SELECT ID FROM ORG_USER);
INSERT INTO ORG_USER (ID, USERID, USERNAME, PASSWORD, USERTYPE, MANAGERORGID, XT_CJSJ, XT_LRSJ, XT_ZHXGSJ, XT_ZXBZ)
  SELECT * FROM (VALUES (2, 'orgadmin', '机构管理员', 'orgadmin', '2', 1, '2026-01-01 00:00:00', '2026-01-01 00:00:00', '2026-01-01 00:00:00', '0')) V WHERE C1 NOT IN (SELECT ID FROM ORG_USER);

-- one position, placed in the top-level organisation and held by the org admin
-- (a placed position's id differs from every organisation id: both are nodes of one tree)
INSERT INTO ORG_POSITION (ID, POSID, POSNAME, POSDESC, ORDERNO, XT_CJSJ, XT_LRSJ, XT_ZHXGSJ, XT_ZXBZ)
  SELECT * FROM (VALUES (1, 'P001', '总经理', '公司负责人', 1, '2026-01-01 00:00:00', '2026-01-01 00:00:00', '2026-01-01 00:00:00', '0')) V WHERE C1 NOT IN (SELECT ID FROM ORG_POSITION);
INSERT INTO ORG_ORG_USER (ID, ORGID, USERID, ORDERNO, XT_ZHXGSJ) SELECT * FROM (VALUES (1, 1, 2, 1, '2026-01-01 00:00:00')) V WHERE C1 NOT IN (SELECT ID FROM ORG_ORG_USER);
INSERT INTO ORG_ORG_POS (ID, ORGID, POSID, ORDERNO, XT_ZHXGSJ) SELECT * FROM (VALUES (3, 1, 1, 1, '2026-01-01 00:00:00')) V WHERE C1 NOT IN (SELECT ID FROM ORG_ORG_POS);
INSERT INTO ORG_POS_USER (ID, POSID, USERID, ORDERNO, XT_ZHXGSJ) SELECT * FROM (VALUES (1, 3, 2, 1, '2026-01-01 00:00:00')) V WHERE C1 NOT IN (SELECT ID FROM ORG_POS_USER);

-- dictionaries the pickers read
INSERT INTO SYS_DICT_GL2 (ID, ZDYWM, ZDZWM, ZDYYBZ, ZDBBH, ZDZTBS, ZDCZSJ, ZDSCLB, ZDSYLB)
  SELECT * FROM (VALUES (1, 'D_ORG_ORGLEVEL', '机构级别', '', 0, '0', '2026-01-01 00:00:00', '1', '1')) V WHERE C1 NOT IN (SELECT ID FROM SYS_DICT_GL2);
INSERT INTO SYS_DICT_GL2 (ID, ZDYWM, ZDZWM, ZDYYBZ, ZDBBH, ZDZTBS, ZDCZSJ, ZDSCLB, ZDSYLB)
  SELECT * FROM (VALUES (2, 'D_ORG_ORGBIZTYPE', '机构业务类型', '', 0, '0', '2026-01-01 00:00:00', '1', '1')) V WHERE C1 NOT IN (SELECT ID FROM SYS_DICT_GL2);
INSERT INTO SYS_DICT2 (ID, GLID, ZDBH, ZDMC, DM, CT, PY, XT_ZXBZ) SELECT * FROM (VALUES (11, 1, 'D_ORG_ORGLEVEL', '机构级别', '10', '总部', 'ZB', '0')) V WHERE C1 NOT IN (SELECT ID FROM SYS_DICT2);
INSERT INTO SYS_DICT2 (ID, GLID, ZDBH, ZDMC, DM, CT, PY, XT_ZXBZ) SELECT * FROM (VALUES (12, 1, 'D_ORG_ORGLEVEL', '机构级别', '21', '分公司', 'FGS', '0')) V WHERE C1 NOT IN (SELECT ID FROM SYS_DICT2);
INSERT INTO SYS_DICT2 (ID, GLID, ZDBH, ZDMC, DM, CT, PY, XT_ZXBZ) SELECT * FROM (VALUES (13, 1, 'D_ORG_ORGLEVEL', '机构级别', '32', '部门', 'BM', '0')) V WHERE C1 NOT IN (SELECT ID FROM SYS_DICT2);
INSERT INTO SYS_DICT2 (ID, GLID, ZDBH, ZDMC, DM, CT, PY, XT_ZXBZ) SELECT * FROM (VALUES (14, 1, 'D_ORG_ORGLEVEL', '机构级别', '50', '班组', 'BZ', '0')) V WHERE C1 NOT IN (SELECT ID FROM SYS_DICT2);
INSERT INTO SYS_DICT2 (ID, GLID, ZDBH, ZDMC, DM, CT, PY, XT_ZXBZ) SELECT * FROM (VALUES (21, 2, 'D_ORG_ORGBIZTYPE', '机构业务类型', '01', '管理', 'GL', '0')) V WHERE C1 NOT IN (SELECT ID FROM SYS_DICT2);
INSERT INTO SYS_DICT2 (ID, GLID, ZDBH, ZDMC, DM, CT, PY, XT_ZXBZ) SELECT * FROM (VALUES (22, 2, 'D_ORG_ORGBIZTYPE', '机构业务类型', '02', '业务', 'YW', '0')) V WHERE C1 NOT IN (SELECT ID FROM SYS_DICT2);

-- system parameters read at start (SystemConfig)
INSERT INTO SYS_XTCS_GLOBAL2 (ID, CSMC, CSZ, CSLB, CSSM, XT_ZXBZ) SELECT * FROM (VALUES (1, 'dictRebuildOnStart', '0', '1', '1 rebuilds every dictionary file at start; else only the missing ones', '0')) V WHERE C1 NOT IN (SELECT ID FROM SYS_XTCS_GLOBAL2);

-- one system with a menu entry for each manager page
INSERT INTO ORG_MENUSYSTEM (ID, SYSTEMCODE, SYSTEMNAME, SYSTEMNAMEJC, SYSTEMCONTEXTURL, ORDERNO, XT_ZXBZ)
  SELECT * FROM (VALUES (1, 'FRAMEWORK', '组织管理系统', '组织管理', '', 1, '0')) V WHERE C1 NOT IN (SELECT ID FROM ORG_MENUSYSTEM);
INSERT INTO ORG_MENU (ID, SYSTEMID, PARENTID, MENUNAME, MENUTYPE, MENULEVEL, MENUURL, MENUOPENMODE, ORDERNO, XT_ZXBZ) SELECT * FROM (VALUES
  (100, 1, 0, '组织机构', '1', '1', '', '1', 1, '0'),
  (101, 1, 100, '部门管理', '2', '1', '/orgOrganization/manager', '1', 1, '0'),
  (102, 1, 100, '岗位管理', '2', '1', '/orgPosition/manager', '1', 2, '0'),
  (103, 1, 100, '用户管理', '2', '1', '/orgUser/manager', '1', 3, '0'),
  (104, 1, 100, '角色管理', '2', '1', '/orgRole/manager', '1', 4, '0'),
  (105, 1, 100, '机构岗位分配', '2', '1', '/orgOrgAssignPos/manager', '1', 5, '0'),
  (106, 1, 100, '机构用户分配', '2', '1', '/orgOrgAssignUser/manager', '1', 6, '0'),
  (107, 1, 100, '岗位用户分配', '2', '1', '/orgPosAssignUser/manager', '1', 7, '0'),
  (110, 1, 0, '权限管理', '1', '1', '', '1', 2, '0'),
  (111, 1, 110, '菜单管理', '2', '1', '/orgMenu/manager', '1', 1, '0'),
  (112, 1, 110, '角色权限', '2', '1', '/orgRoleRight/manager', '1', 2, '0'),
  (113, 1, 110, '管理员权限', '2', '1', '/orgManagerRight/manager', '1', 3, '0'),
  (114, 1, 110, '角色分配', '2', '1', '/orgRoleAssign/manager', '1', 4, '0'),
  (115, 1, 110, '常用菜单', '2', '1', '/orgMenuUserUsual/manager', '1', 5, '0'),
  (116, 1, 110, '用户实际权限', '2', '1', '/orgUserRealRight/manager', '1', 6, '0'),
  (117, 1, 110, '个人信息', '2', '1', '/orgUser/editPersonal', '1', 7, '0')) V WHERE C1 NOT IN (SELECT ID FROM ORG_MENU);
