#!/usr/bin/env bash
# Starts the app in its host, Robolectric, as a launcher tap would, against the backend stand-in
# (stubs/backend/server.py, started here on a free port with a fresh state; the app finds it
# through the system property pomelo.baseUrl). The first screen is saved as target/app-start.png;
# the app's log is printed, the backend's after it.
#   tools/start-app.sh                      a plain start
#   tools/start-app.sh ACTION PUSH_TYPE     a start with the extras a notification tap carries
# Runs src/test/java/start/AppStart.kt through surefire (its name keeps it out of `mvn test`).
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target
tmp=$(mktemp -d)
python3 -u stubs/backend/server.py 0 --state "$tmp/state.json" > "$tmp/backend.log" 2>&1 &
server=$!
trap 'kill $server 2>/dev/null || true; rm -rf "$tmp"' EXIT
url=
for _ in $(seq 100); do
  url=$(grep -o 'http://[0-9.:]*/' "$tmp/backend.log" || true)
  [ -n "$url" ] && break
  sleep 0.1
done
[ -n "$url" ] || { cat "$tmp/backend.log" >&2; echo "the backend stand-in did not start" >&2; exit 1; }
echo "backend stand-in at $url"
extras=()
if [ $# -ge 1 ]; then extras+=("-Dpomelo.action=$1"); fi
if [ $# -ge 2 ]; then extras+=("-Dpomelo.pushType=$2"); fi
status=0
mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
  -Dsurefire.useFile=false -Dpomelo.baseUrl="$url" "${extras[@]}" || status=$?
echo "--- backend stand-in log"
cat "$tmp/backend.log"
[ $status -eq 0 ] && echo "first screen: target/app-start.png"
exit $status
