#!/bin/sh
# Starts the stand-in backend (StubServer + ObjectStore) on 127.0.0.1:<port> (default 8089).
# Usage: bash stubs/server/run.sh [port]
DIR=$(cd "$(dirname "$0")" && pwd)
OUT=$(mktemp -d)
javac -encoding UTF-8 -d "$OUT" "$DIR"/*.java || exit 1
exec java --add-opens jdk.httpserver/com.sun.net.httpserver=ALL-UNNAMED -Dfile.encoding=UTF-8 -Dstdout.encoding=UTF-8 -Dstub.dir="$DIR" -cp "$OUT" StubServer "${1:-8089}"
