#!/bin/sh
# One-time system step for building the app with plain Maven (run by .ci/run).
# aapt (Debian's 10.0.0) compiles resources; framework-res.apk is aapt's -I platform;
# unzip explodes the AARs (plexus-archiver has no 'aar' unarchiver).
set -eu
if command -v aapt >/dev/null 2>&1 \
   && [ -f /usr/share/android-framework-res/framework-res.apk ] \
   && command -v unzip >/dev/null 2>&1; then
  exit 0
fi
export DEBIAN_FRONTEND=noninteractive
apt-get update
apt-get install -y --no-install-recommends aapt android-framework-res unzip
