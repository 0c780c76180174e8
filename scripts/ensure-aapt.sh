#!/bin/sh
# Installs Debian's aapt and android-framework-res (framework-res.apk for aapt -I) when missing.
# Called by the pom (antrun, generate-sources) and by .ci/run; a no-op once both are there.
set -e
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
if command -v aapt >/dev/null 2>&1 && [ -f "$FRAMEWORK_RES" ]; then
  exit 0
fi
if [ "$(id -u)" != 0 ]; then
  SUDO=sudo
else
  SUDO=
fi
echo "ensure-aapt: installing aapt and android-framework-res with apt-get" >&2
export DEBIAN_FRONTEND=noninteractive
$SUDO apt-get update -qq >&2
$SUDO apt-get install -y -qq --no-install-recommends aapt android-framework-res >&2
command -v aapt >/dev/null 2>&1 && [ -f "$FRAMEWORK_RES" ]
