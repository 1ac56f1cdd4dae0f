#!/bin/sh
# Starts the sample HMI: builds if needed, writes the sample views (stubs/sample/views/*.txt) with TeqWriter into a
# copy of the sample project (target/sample), starts the stand-in controller on 127.0.0.1 serving that copy, then the
# applet host on the sample page. Closing the applet window stops the controller too.
#   stubs/start.sh                  the IMasterSaia5_15_03 page (index.html)
#   stubs/start.sh imaster.html     the IMaster5_15_03 page
# Settings (environment): PORT (default 8080). Without a DISPLAY it runs under xvfb-run.
set -e
cd "$(dirname "$0")/.."
PORT=${PORT:-8080}
PAGE=${1:-index.html}
CLASSES=target/classes

# build when a class is missing or a source is newer than it
if [ ! -f $CLASSES/IMaster.class ] || [ ! -f $CLASSES/AppletHost.class ] \
	|| [ -n "$(find src/main/java stubs -name '*.java' -newer $CLASSES/IMaster.class | head -1)" ]; then
	echo "start: building"
	if command -v mvn >/dev/null 2>&1; then
		mvn -B -q -Dstyle.color=never -DskipTests package
	else
		mkdir -p $CLASSES && javac -nowarn -d $CLASSES src/main/java/*.java stubs/*.java
	fi
fi

# the project the controller serves: the sample without its view descriptions, plus the views they describe
rm -rf target/sample
mkdir -p target/sample
for f in stubs/sample/*; do
	[ -f "$f" ] && cp "$f" target/sample/
done
java -cp $CLASSES TeqWriter stubs/sample/views target/sample

java -cp $CLASSES -Dstandin.port=$PORT StandInController target/sample &
CONTROLLER=$!
trap 'kill $CONTROLLER 2>/dev/null' EXIT INT TERM

# the host waits until the controller serves the page
URL=http://127.0.0.1:$PORT/$PAGE
echo "start: opening $URL"
if [ -z "$DISPLAY" ]; then
	xvfb-run -a -s "-screen 0 1024x768x24" java -cp $CLASSES AppletHost $URL
else
	java -cp $CLASSES AppletHost $URL
fi
