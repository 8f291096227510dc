#!/usr/bin/env bash
# Builds the app, starts the stub server, runs the app under Robolectric from its launcher activity
# (src/test/java/.../StartApp.java plays the host), prints the screen it reached, and stops the server.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false 2>&1 | grep -E "Screen reached|Texts on screen|ERROR|FAIL" || true
