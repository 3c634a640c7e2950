#!/usr/bin/env bash
# Starts the app in its host, Robolectric, as a launcher tap would, against the backend stand-in
# (stubs/backend/server.py, started here on a free port; the app finds it through the system
# property pomelo.baseUrl). The first screen is saved as target/app-start.png; the log is printed.
#   tools/start-app.sh                      a plain start
#   tools/start-app.sh ACTION PUSH_TYPE     a start with the extras a notification tap carries
# Runs src/test/java/start/AppStart.kt through surefire (its name keeps it out of `mvn test`).
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target
state=$(mktemp); out=$(mktemp)
python3 -u stubs/backend/server.py 0 --state "$state" > "$out" &
server=$!
trap 'kill $server 2>/dev/null || true; rm -f "$state" "$out"' EXIT
url=
for _ in $(seq 100); do
  url=$(grep -o 'http://[0-9.:]*/' "$out" || true)
  [ -n "$url" ] && break
  sleep 0.1
done
[ -n "$url" ] || { echo "the backend stand-in did not start" >&2; exit 1; }
echo "backend stand-in at $url"
extras=()
[ $# -ge 1 ] && extras+=("-Dpomelo.action=$1")
[ $# -ge 2 ] && extras+=("-Dpomelo.pushType=$2")
mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
  -Dsurefire.useFile=false -Dpomelo.baseUrl="$url" "${extras[@]}"
echo "first screen: target/app-start.png"
