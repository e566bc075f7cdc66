#!/bin/sh
# Stand-in support: makes an install directory for the teamwork and floating licence server mains
# and their configuration wizards: bin/, resources/ (where the installers write their shortcut
# record), the servers' .desktop entries that the installers put on the desktop,
# jetty/etc/jetty.xml and jetty/start.jar, packed from the compiled teamwork server stand-in
# (standin.TeamworkServer in target/classes; build first), the web application's
# WEB-INF/lib/teamworkserver.jar (stand-in v.RI), and the bin/ scripts the wizards run
# (Start/ShutdownTeamworkServer, Start/ShutdownFloatingLicenseServer), which call the project's
# server mains. Run from the project root:
#   sh stubs/server-install.sh DIR
set -e
mkdir -p "$1/bin" "$1/resources" "$1/jetty/etc" "$1/jetty/webapps/vpteamwork/WEB-INF/lib"
dir=$(cd "$1" && pwd)
classes=$(pwd)/target/classes
echo '<Configure/>' > "$dir/jetty/etc/jetty.xml"
for name in "Start Teamwork Server 5.1" "Shutdown Teamwork Server 5.1" "Teamwork Server 5.1 Admin" \
		"Teamwork Server 5.1 Configuration" "Start Floating License Server" "Shutdown Floating License Server"; do
	printf '[Desktop Entry]\nType=Application\nName=%s\nTerminal=false\n' "$name" > "$dir/$name.desktop"
done
script() {
	printf '#!/bin/sh\ncd "%s" || exit 1\njava -cp "%s" %s >> %s.out 2>&1 </dev/null %s\n' "$dir/$2" "$classes" "$3" "$1" "$4" > "$dir/bin/$1"
	chmod +x "$dir/bin/$1"
}
script StartTeamworkServer bin com.vp.platform.installer.teamwork.StartServerMain '&'
script ShutdownTeamworkServer bin com.vp.platform.installer.teamwork.ShutdownServerMain ''
script StartFloatingLicenseServer . com.vp.platform.installer.floatinglicense.StartServerMain '&'
script ShutdownFloatingLicenseServer . com.vp.platform.installer.floatinglicense.ShutdownServerMain ''
cd target/classes
jar cfe "$dir/jetty/start.jar" standin.TeamworkServer standin/TeamworkServer*.class
jar cf "$dir/jetty/webapps/vpteamwork/WEB-INF/lib/teamworkserver.jar" v/RI.class
