#!/bin/sh
# Checks the output of tools/gen-r.sh: every R package the sources import has an R.java, and
# every R.<type>.<name> the sources name (not android.R) is a field of it.
set -eu
cd "$(dirname "$0")/.."
GEN=target/generated-sources/r
status=0

for pkg in com.ralvilin.production $(grep -rhoE '^import [a-zA-Z0-9_.]+\.R;?$' src/main/java \
        | sed -E 's/^import (.*)\.R;?$/\1/' | sort -u); do
    [ -f "$GEN/$(echo "$pkg" | tr . /)/R.java" ] || { echo "missing R class: $pkg.R"; status=1; }
done

# All generated R classes carry the same fields, so the app's R stands for every one.
R="$GEN/com/ralvilin/production/R.java"
for ref in $(grep -rhoE '(^|[^.A-Za-z0-9_])R\.[a-z]+\.[A-Za-z0-9_]+' src/main/java \
        | sed -E 's/^[^R]*//' | sort -u); do
    type=$(echo "$ref" | cut -d. -f2)
    name=$(echo "$ref" | cut -d. -f3)
    awk -v t="$type" -v n="$name" '
        $0 ~ "public static final class " t " " { inside = 1; next }
        inside && /^    }/ { inside = 0 }
        inside && $0 ~ "public static final int(\\[\\])? " n " *=" { found = 1 }
        END { exit !found }' "$R" || { echo "missing field: $ref"; status=1; }
done

[ $status -eq 0 ] && echo "check-r.sh: all R classes and fields the sources reference are generated"
exit $status
