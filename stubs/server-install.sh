#!/bin/sh
# Stand-in support: makes an install directory for the teamwork and floating licence server mains:
# bin/, jetty/etc/jetty.xml and jetty/start.jar, packed from the compiled teamwork server
# stand-in (standin.TeamworkServer in target/classes; build first). Run from the project root:
#   sh stubs/server-install.sh DIR
set -e
mkdir -p "$1/bin" "$1/jetty/etc"
dir=$(cd "$1" && pwd)
echo '<Configure/>' > "$dir/jetty/etc/jetty.xml"
cd target/classes
jar cfe "$dir/jetty/start.jar" standin.TeamworkServer standin/TeamworkServer*.class
