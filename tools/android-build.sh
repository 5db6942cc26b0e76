#!/usr/bin/env bash
# Build step run by Maven (initialize phase): puts every AAR library's classes into target/classes,
# copies the sources for kapt, and makes R and the resource package with Debian's aapt.
set -euo pipefail
t=target
# Stale app classes in target/classes keep Dagger from generating the component: start clean.
rm -rf $t/classes $t/aar $t/gen $t/kapt-src
mkdir -p $t/classes $t/aar $t/gen
cp -r src/main/java $t/kapt-src
find $t/kapt-src -name '*_LazyMapKey.java' -delete

res=() pkgs=()
for f in $t/aars/*.aar; do
  d=$t/aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 knows neither API 30+ resources nor aapt2's forms.
    find "$d/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
    find "$d/res" -name '*.xml' -exec sed -i -e '/android:lStar/d' -e 's/<id name=/<item type="id" name=/' {} +
    res+=(-S "$d/res")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/gen -F $t/resources.ap_ \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)"
