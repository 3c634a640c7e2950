#!/usr/bin/env bash
# Maven puts no AAR on a class path: take classes.jar (and libs/*.jar) out of each AAR that
# copy-dependencies left in target/aars and explode them into target/aar-classes, which
# tools/build.sh and surefire add to the class path. Each AAR's res/ is kept for aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
[ -f $T/aar-classes/.done ] && [ $T/aar-classes/.done -nt pom.xml ] && exit 0
rm -rf $T/aar-unpacked $T/aar-classes
mkdir -p $T/aar-unpacked $T/aar-classes
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  mkdir -p $T/aar-unpacked/$name
  unzip -qo "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' 'R.txt' -d $T/aar-unpacked/$name 2>/dev/null || true
done
for jar in $(find $T/aar-unpacked -name '*.jar' | sort); do
  unzip -qo "$jar" -d $T/aar-classes -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 2>/dev/null || true
done
touch $T/aar-classes/.done
