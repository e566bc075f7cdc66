#!/bin/sh
# Stand-in support: makes a directory to run the installer programs in: DIR/suite, a copy of the
# sample unpacked suite (stubs/sample-product), and DIR/eclipse, a fake Eclipse home (features/
# with the JDT feature, plugins/) that the IDE integration pages accept. Run from the project root:
#   sh stubs/sample-install.sh DIR
set -e
mkdir -p "$1/suite" "$1/eclipse/features/org.eclipse.jdt_3.4.0" "$1/eclipse/plugins"
cp -R stubs/sample-product/. "$1/suite/"
