#!/usr/bin/env bash
# Stand-in for the DB2 server that SqlQuery's users query: a local PostgreSQL server on
# localhost:5432 with a role demo (password demo), a database demo owned by it and a small
# table, employee, whose rows SqlQuery can select. Installs Debian's postgresql when absent.
# Run it as root; running it again leaves the same state.
set -euo pipefail

if ! command -v pg_lsclusters >/dev/null; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y postgresql
fi

version=$(ls /usr/lib/postgresql | sort -n | tail -n 1)
pg_lsclusters -h | grep -q "^$version main " || pg_createcluster "$version" main --port 5432
pg_ctlcluster "$version" main status >/dev/null || pg_ctlcluster "$version" main start

runuser -u postgres -- psql -v ON_ERROR_STOP=1 -q -v role=demo -v pw=demo <<'SQL'
SELECT NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname = :'role') AS missing \gset
\if :missing
CREATE ROLE :"role" LOGIN PASSWORD :'pw';
\endif
SELECT NOT EXISTS (SELECT 1 FROM pg_database WHERE datname = :'role') AS missing \gset
\if :missing
CREATE DATABASE :"role" OWNER :"role";
\endif
SQL

PGPASSWORD=demo psql -h localhost -p 5432 -U demo -d demo -v ON_ERROR_STOP=1 -q <<'SQL'
SET client_min_messages TO warning;
CREATE TABLE IF NOT EXISTS employee (id integer PRIMARY KEY, name text NOT NULL, dept text);
TRUNCATE employee;
COPY employee (id, name, dept) FROM STDIN;
1	Ann Lee	Sales
2	Bo Chen	\N
3	Cy Diaz	Support
\.
SQL
echo "PostgreSQL ready: jdbc:postgresql://localhost:5432/demo (user demo, password demo), table employee"
