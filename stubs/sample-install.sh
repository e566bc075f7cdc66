#!/bin/sh
# Stand-in support: makes a directory to run the installer programs in: DIR/suite, a copy of the
# sample unpacked suite (stubs/sample-product/suite) with its resources/vpproductinstallation.xml
# written by the project's Ant task (stubs/sample-product/build.xml), the start*.jar of each IDE
# model packed from the compiled sderunner stand-in (target/classes/sderunner), and fake IDE homes
# that the IDE integration pages accept, one per IDE product: DIR/eclipse (features/ with the JDT
# feature, plugins/), DIR/idea (bin/, lib/, plugins/), DIR/netbeans (ide/, platform/), and
# DIR/dbva-eclipse, DIR/dbva-idea, DIR/dbva-netbeans likewise for DB-VA.
# Run from the project root after the build:
#   sh stubs/sample-install.sh DIR
set -e
for ide in eclipse dbva-eclipse; do mkdir -p "$1/$ide/features/org.eclipse.jdt_3.4.0" "$1/$ide/plugins"; done
for ide in idea dbva-idea; do mkdir -p "$1/$ide/bin" "$1/$ide/lib" "$1/$ide/plugins"; done
for ide in netbeans dbva-netbeans; do mkdir -p "$1/$ide/ide" "$1/$ide/platform"; done
mkdir -p "$1/suite"
cp -R stubs/sample-product/suite/. "$1/suite/"
for model in sde/sdeec:startsdeec sde/sdeij:startsdeij sde/sdenb69:startsdenb \
    dbva/dbvaec:startdbvaec dbva/dbvaij:startdbvaij dbva/dbvanb69:startdbvanb; do
  mkdir -p "$1/suite/${model%:*}/start"
  jar cf "$1/suite/${model%:*}/start/${model#*:}.jar" -C target/classes sderunner
done
mvn -q -B dependency:build-classpath -Dmdep.outputFile="$1/classpath.txt" >/dev/null
java -cp "target/classes:$(cat "$1/classpath.txt")" org.apache.tools.ant.Main -q -f stubs/sample-product/build.xml \
  -Dproduct.dir="$(cd "$1/suite" && pwd)"
rm "$1/classpath.txt"
