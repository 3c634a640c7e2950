#!/usr/bin/env bash
# Compiles the app: kotlinc (with the Compose, serialization and parcelize plugins) over the
# Kotlin files, reading the Java files for resolution, then javac over the Java files.
# Every file under src/main/java is compiled except those listed in out-of-build.txt.
#   tools/build.sh main   -> target/classes        tools/build.sh test -> target/test-classes
# KOTLINC_CP: the class path of kotlin-compiler-embeddable (set by the pom).
# KEEP_GOING=1 lets both compilers run on after errors (used by tools/trim.py).
# SOURCES_FILE: a file listing the sources to compile instead of the default set.
set -uo pipefail
cd "$(dirname "$0")/.."
MODE=${1:-main}
T=$PWD/target
PLUGINS=$T/kotlin-plugins
KOTLINC_CP=${KOTLINC_CP:-$(cat $T/kotlinc-classpath.txt)}
CP="$(cat $T/classpath.txt):$T/aar-classes"
# BUILD_TAG=x keeps this run's logs and classes apart (target/build-x, target/classes-x).
B=$T/build${BUILD_TAG:+-$BUILD_TAG}
mkdir -p $B
# The R classes (tools/gen-r.sh) depend on nothing: compile them once into target/r-classes.
RGEN=$T/generated-sources/r; RCLS=$T/r-classes
if [ -d $RGEN ] && { [ ! -f $RCLS/.done ] || [ -n "$(find $RGEN -name '*.java' -newer $RCLS/.done | head -1)" ]; }; then
  mkdir -p $RCLS.$$
  find $RGEN -name '*.java' > $RCLS.$$.txt
  javac -d $RCLS.$$ -encoding UTF-8 -nowarn -source 17 -target 17 @$RCLS.$$.txt || exit 1
  touch $RCLS.$$/.done; rm -rf $RCLS $RCLS.$$.txt; mv $RCLS.$$ $RCLS
fi
CP="$CP:$RCLS"
if [ "$MODE" = main ]; then
  OUT=$T/classes${BUILD_TAG:+-$BUILD_TAG}
  LIST=$B/main-sources.txt
  if [ -n "${SOURCES_FILE:-}" ]; then
    cp "$SOURCES_FILE" $LIST
  else
    find src/main/java -name '*.kt' -o -name '*.java' | sort > $B/all-sources.txt
    grep -v '^#' out-of-build.txt | sed '/^$/d' | sort > $B/excluded.txt
    comm -23 $B/all-sources.txt $B/excluded.txt > $LIST
  fi
  # Stand-ins for outside code that can't be had here (stubs/README.md).
  find stubs/src -name '*.kt' -o -name '*.java' 2>/dev/null | sort >> $LIST
  # The Java that protoc made from src/main/proto (the pom's protobuf plugin).
  find target/generated-sources/protobuf -name '*.java' 2>/dev/null | sort >> $LIST
else
  OUT=$T/test-classes
  LIST=$B/test-sources.txt
  CP="$(cat $T/test-classpath.txt):$T/aar-classes:$RCLS:$T/classes"
  # Tests see the app's internal declarations, as in the app's own module.
  FRIEND="-Xfriend-paths=$T/classes"
  find src/test/java src/test/kotlin -name '*.kt' -o -name '*.java' 2>/dev/null | sort > $LIST
  # The test JVM's host stand-in (stubs/README.md), put on its boot class path by surefire's argLine.
  mkdir -p $T/host-classes && javac -d $T/host-classes -encoding UTF-8 -nowarn $(find stubs/host -name '*.java')
  [ -s $LIST ] || exit 0
fi
[ "$MODE" = main ] && rm -rf $OUT
mkdir -p $OUT
KT=$B/$MODE-kt.txt; JV=$B/$MODE-java.txt
grep '\.kt$' $LIST > $KT || true
grep '\.java$' $LIST > $JV || true
status=0
if [ -s $KT ]; then
  echo "kotlinc: $(wc -l < $KT) Kotlin files, $(wc -l < $JV) Java files for resolution"
  java -Xss16m -Xmx${KOTLINC_XMX:-10g} -XX:+UseParallelGC -cp "$KOTLINC_CP" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
    ${FRIEND:-} -no-stdlib -no-reflect -jvm-target 17 -nowarn -Xbackend-threads=1 -Xskip-prerelease-check -Xsuppress-version-warnings \
    -cp "$CP" -d $OUT \
    -Xplugin=$PLUGINS/kotlin-compose-compiler-plugin-embeddable.jar \
    -Xplugin=$PLUGINS/kotlin-serialization-compiler-plugin-embeddable.jar \
    -Xplugin=$PLUGINS/kotlin-parcelize-compiler.jar \
    -P plugin:org.jetbrains.kotlin.parcelize:additionalAnnotation=com.arkivanov.essenty.parcelable.Parcelize \
    $(cat $KT) $(cat $JV) > $B/$MODE-kotlinc.log 2>&1
  status=$?
  grep -E '^(error|warning: unreachable)|: error:|^exception' $B/$MODE-kotlinc.log | head -${SHOW_ERRORS:-40}
  if [ $status -ne 0 ]; then
    echo "kotlinc failed: $(grep -c ': error:' $B/$MODE-kotlinc.log) errors ($B/$MODE-kotlinc.log)"
    [ -n "${KEEP_GOING:-}" ] || exit 1
  fi
fi
if [ -s $JV ] && [ -z "${KOTLIN_ONLY:-}" ]; then
  echo "javac: $(wc -l < $JV) Java files"
  javac -d $OUT -cp "$OUT:$CP" -encoding UTF-8 -source 17 -target 17 -proc:none -nowarn -Xlint:none \
    -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW -XDsuppressNotes @$JV > $B/$MODE-javac.log 2>&1
  js=$?
  head -${SHOW_ERRORS:-40} $B/$MODE-javac.log
  if [ $js -ne 0 ]; then
    echo "javac failed ($B/$MODE-javac.log)"
    exit 1
  fi
fi
exit $status
