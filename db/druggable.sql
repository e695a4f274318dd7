-- Tables that SQLserverConnection queries. Ids are integers.
CREATE TABLE BeautyGene (entrezId INTEGER, symbol TEXT);
CREATE TABLE GeneSynonym (entrezId INTEGER, longName TEXT);
CREATE TABLE BeautyDrug (bicDrugId INTEGER, name TEXT, nccn TEXT);
CREATE TABLE UnifiedGDConnector (unifiedId INTEGER, entrezId INTEGER, bicDrugId INTEGER);
-- originId 6 is a CAS number, 14 a UniProt id
CREATE TABLE DrugExternal (bicDrugId INTEGER, originId INTEGER, externalId TEXT);
CREATE TABLE UnifiedDetails (unifiedId INTEGER, interaction TEXT NOT NULL DEFAULT '', phase TEXT, phase_num INTEGER);
