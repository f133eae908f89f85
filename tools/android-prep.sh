#!/bin/bash
# Android build steps that Maven has no plugin for (no Android SDK, no Gradle here):
#  1. unpack each AAR that maven-dependency-plugin copied to target/aar-files/{main,test}
#     into target/aar/{main,test}/<groupId.artifactId-version>/
#  2. extract each AAR's classes.jar (and libs/*.jar) into target/classes (main AARs) or
#     target/test-classes (test-only AARs such as androidx.test:monitor), so javac, the
#     annotation processors and surefire see them with no class-path plumbing
#  3. run aapt over src/main/res plus every main AAR's res folder: R.java for the app
#     package and for each AAR package (--extra-packages, same ids), and target/resources.ap_
#     which Robolectric loads (binary resources mode, see test_config.properties)
#  4. make the stand-in server's key pair and trust store (target/standin)
# Usage: tools/android-prep.sh <basedir> <build-dir>
set -euo pipefail
base=$1; target=$2
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
# AARs (folder names are groupId.artifactId-version) whose res are NOT given to aapt: androidx
# twins of support libraries (androidx.core = support-compat renamed) redefine the same attrs in
# another order ("already defined with incompatible format"); their R class is still generated
# and finds the same names in the support library's res.
SKIP_RES=${SKIP_RES:-'^androidx\.'}
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }

for scope in main test; do
  case $scope in main) out="$target/classes";; test) out="$target/test-classes";; esac
  rm -rf "$target/aar/$scope"; mkdir -p "$target/aar/$scope" "$out"
  for f in "$target/aar-files/$scope"/*.aar; do
    [ -e "$f" ] || continue
    d="$target/aar/$scope/$(basename "$f" .aar)"
    mkdir -p "$d"
    (cd "$d" && jar xf "$f")
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd "$out" && jar xf "$j" && rm -rf META-INF/MANIFEST.MF)
    done
  done
done

app_pkg=$(pkg_of "$base/src/main/AndroidManifest.xml")
res_args=(-S "$base/src/main/res")
pkgs=(com.norvotro)   # the library shares src/main/res and reads com.norvotro.R
for d in "$target"/aar/main/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && ! [[ $(basename "$d") =~ $SKIP_RES ]]; then
    res_args+=(-S "$d/res")
  fi
  p=$(pkg_of "$d/AndroidManifest.xml")
  # an AAR whose R.txt is not empty has code that reads its own <package>.R
  if [ -s "$d/R.txt" ] && [ -n "$p" ] && [ "$p" != "$app_pkg" ]; then pkgs+=("$p"); fi
done
extra=$( (( ${#pkgs[@]} )) && printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: - || true)
asset_args=()
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")
gen="$target/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  "${res_args[@]}" "${asset_args[@]}" \
  -J "$gen" ${extra:+--extra-packages "$extra"} -F "$target/resources.ap_"
echo "android-prep: $(ls "$target/aar/main" | wc -l) main AARs, $(ls "$target/aar/test" | wc -l) test AARs; R classes for $app_pkg${extra:+:$extra}"

# 4. the stand-in server's self-signed certificate and the trust store that the tests and the
#    start command use (made here rather than committed)
st="$target/standin"
if [ ! -f "$st/trust.p12" ]; then
  mkdir -p "$st"
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 36500 -dname CN=www.server.example \
    -ext SAN=dns:uc.qbox.me,dns:uplog.qbox.me,dns:www.server.example,dns:localhost,ip:127.0.0.1 \
    -keystore "$st/server.p12" -storetype PKCS12 -storepass changeit
  keytool -exportcert -alias standin -keystore "$st/server.p12" -storepass changeit -rfc -file "$st/standin.pem"
  keytool -importcert -noprompt -alias standin -file "$st/standin.pem" -keystore "$st/trust.p12" -storetype PKCS12 -storepass changeit
fi
