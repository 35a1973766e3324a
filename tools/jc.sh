#!/bin/sh
# Quick check: javac over the app's sources and the stand-ins (no aapt), every error listed.
cd "$(dirname "$0")/.." || exit 1
[ -s target/cp.txt ] || mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
rm -rf target/jc && mkdir -p target/jc
javac -encoding UTF-8 -nowarn -Xmaxerrs 100000 -d target/jc -cp "$(cat target/cp.txt)" \
    $(find src/main/java stubs/java -name '*.java') 2>&1
