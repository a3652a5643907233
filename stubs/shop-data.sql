-- Seed data of the shop server's stand-in (stubs/servers/ge/mgs/shop/stubs/ShopServer.java).
-- Tables and columns are those the app's SQL names; BOOLEAN columns are FoxPro logicals.
-- Product names are kept in the legacy form that MyGlobals.str_conv turns into Georgian letters.
CREATE TABLE erteuli (ert_kd INTEGER PRIMARY KEY, ert TEXT);
CREATE TABLE pr_jg (key_pj INTEGER PRIMARY KEY, name TEXT, enb1 BOOLEAN);
CREATE TABLE produqti (key_p INTEGER PRIMARY KEY, bar_kod TEXT, name TEXT, key_pj INTEGER, ert TEXT, ert_kd INTEGER, prise1 REAL, prise2 REAL, dgg BOOLEAN, enb1 BOOLEAN);
CREATE TABLE momcod (key_m INTEGER PRIMARY KEY, sn TEXT, name TEXT, kat1 INTEGER);
CREATE TABLE zedd (key_zd INTEGER PRIMARY KEY, key_mk INTEGER, key_gm INTEGER, oper INTEGER, date TEXT, tanxa REAL, gadax REAL);
CREATE TABLE qseli (key_zd INTEGER, key_p INTEGER, raod REAL, prise1 REAL, prise2 REAL);
CREATE TABLE sacalo (key_mk INTEGER, key_p INTEGER, date TEXT, prise2 REAL);
CREATE TABLE afaseba (key_af INTEGER PRIMARY KEY, key_sq INTEGER, key_sk INTEGER, key_p INTEGER, prc_old REAL, prc_new REAL, rd_af1 REAL, date TEXT);

INSERT INTO erteuli VALUES (1, 'ცალი'), (2, 'კგ'), (3, 'ლიტრი'), (99, 'სხვა');
INSERT INTO pr_jg VALUES (1, 'რძის ნაწარმი', 1), (2, 'პური', 1), (3, 'ძველი ჯგუფი', 0);
INSERT INTO produqti VALUES
 (1, '4860001234567', 'ТЮД 1 ЛЙФТЙ', 1, '', 3, 2.10, 2.80, 1, 1),
 (2, '4860007654321', 'РЦТЙ', 2, '', 1, 0.90, 1.20, 0, 1),
 (3, '96385074', 'Coca-Cola 0.5', 1, 'ბოთლი', 99, 1.00, 1.50, 1, 1),
 (4, '4860000000011', 'ЪЕДЛЙ', 0, '', 2, 12.00, 15.50, 1, 1),
 (5, '5000168001142', 'McVitie''s Digestive', 2, '', 1, 3.00, 4.20, 1, 1);
INSERT INTO momcod VALUES
 (1, 'S1', 'სექცია 1', 5), (2, 'S2', 'სექცია 2', 5),
 (10, '204567890', 'შპს რძის ქარხანა', 1), (11, '205111222', 'შპს საცხობი', 1);
INSERT INTO zedd VALUES
 (1, 1, 10, 3, '2026-11-02', 105.00, 105.00),
 (2, 1, 10, 3, '2026-12-01', 210.00, 100.00),
 (3, 2, 11, 3, '2026-12-05', 90.00, 0),
 (4, 2, 10, 3, '2026-12-08', 120.00, 0);
INSERT INTO qseli VALUES
 (1, 1, 50, 2.10, 2.70), (2, 1, 100, 2.10, 2.80),
 (3, 2, 100, 0.90, 1.20), (4, 4, 10, 12.00, 15.50);
INSERT INTO sacalo VALUES
 (10, 1, '2026-11-15', 2.75), (10, 1, '2026-12-10', 2.80),
 (11, 2, '2026-12-06', 1.20), (10, 4, '2026-12-09', 15.00);
