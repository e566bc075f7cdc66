#!/bin/sh
# Stand-in support: makes a directory to run the installer programs in: DIR/suite, a copy of the
# sample unpacked suite (stubs/sample-product/suite) with its resources/vpproductinstallation.xml
# written by the project's Ant task (stubs/sample-product/build.xml), and DIR/eclipse, a fake
# Eclipse home (features/ with the JDT feature, plugins/) that the IDE integration pages accept.
# Run from the project root after the build:
#   sh stubs/sample-install.sh DIR
set -e
mkdir -p "$1/suite" "$1/eclipse/features/org.eclipse.jdt_3.4.0" "$1/eclipse/plugins"
cp -R stubs/sample-product/suite/. "$1/suite/"
mvn -q -B dependency:build-classpath -Dmdep.outputFile="$1/classpath.txt" >/dev/null
java -cp "target/classes:$(cat "$1/classpath.txt")" org.apache.tools.ant.Main -q -f stubs/sample-product/build.xml \
  -Dproduct.dir="$(cd "$1/suite" && pwd)"
rm "$1/classpath.txt"
