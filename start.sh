#!/usr/bin/env bash
# The start: opens the app under Robolectric with the stand-in servers and carries out the steps.
# Usage: ./start.sh ["step; step; ..."] [data folder]   (steps: see README)
cd "$(dirname "$0")"
mvn -q -B --no-transfer-progress test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dtest.quiet=false \
  -Dfirebase.port="${FIREBASE_PORT:-9000}" -Dsteps="${1:-}" -Ddata="$(realpath "${2:-stubs/data}")" 2>&1 \
  | grep --line-buffered -v -e '^\s*at ' -e 'CloseGuard' -e 'Explicit termination' -e 'System.logW' -e 'WARN: Android SDK' -e '^WARNING: .*\(terminally deprecated\|setSecurityManager\|reporting this\)' -e '^.\[0m'
