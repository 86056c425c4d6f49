#!/usr/bin/env bash
# Starts the real InfluxDB 1.x server (Debian's package influxdb) for the program and its tests:
# data in a folder of its own, HTTP on 127.0.0.1:8086, nothing reported off this machine.
# Creates the database weerstats, which the program writes and queries but never creates.
# Does nothing but that when InfluxDB already answers.
set -eu
dir="${INFLUX_DIR:-${TMPDIR:-/tmp}/ledController-influxdb}"
ping() { curl -sf -o /dev/null http://127.0.0.1:8086/ping; }
if ! ping; then
  mkdir -p "$dir"
  INFLUXDB_REPORTING_DISABLED=true \
  INFLUXDB_BIND_ADDRESS=127.0.0.1:8088 \
  INFLUXDB_HTTP_BIND_ADDRESS=127.0.0.1:8086 \
  INFLUXDB_META_DIR="$dir/meta" \
  INFLUXDB_DATA_DIR="$dir/data" \
  INFLUXDB_DATA_WAL_DIR="$dir/wal" \
  INFLUXDB_DATA_QUERY_LOG_ENABLED=false \
  INFLUXDB_HTTP_LOG_ENABLED=false \
    nohup influxd -config /dev/null > "$dir/influxd.log" 2>&1 &
  for _ in $(seq 1 60); do ping && break; sleep 0.5; done
  ping || { echo "InfluxDB did not start, see $dir/influxd.log" >&2; exit 1; }
fi
curl -sf -o /dev/null -XPOST http://127.0.0.1:8086/query --data-urlencode 'q=CREATE DATABASE weerstats'
echo "InfluxDB answers on http://127.0.0.1:8086/ (data in $dir)"
