#!/bin/sh
# Links the app's resources at the ids of R.java into target/res.apk (run by the pom before the tests).
set -e
R=src/main/java/com/QuaveLix/android/R.java
T=target; G=$T/gen-res; N=$T/node_modules
rm -rf $G $N; mkdir -p $G/values $G/raw $G/drawable

# One <public> a field of R, at its id; a style's '_' stands for '.'.
awk 'BEGIN { print "<resources>" }
  /static final class/ { t = $5 }
  /public static int/ { n = $4; if (t == "style") gsub(/_/, ".", n); sub(/;/, "", $6)
    printf "  <public type=\"%s\" name=\"%s\" id=\"0x%x\"/>\n", t, n, $6 }
  END { print "</resources>" }' $R > $G/values/public.xml

# The npm-served fonts and icons, each under the node_modules path the app had it at.
get() {
  f=$(npm pack -q --pack-destination $T "$1" | tail -1)
  for d in ${2:-${1%@*}}; do mkdir -p $N/$d; tar xzf $T/$f -C $N/$d --strip-components=1; done
}
get @expo/vector-icons@14.1.0
get @expo-google-fonts/manrope@0.2.3
get expo-router@4.0.21
E=expo-router/node_modules/@react-navigation
get @react-navigation/elements@2.3.8 "$E/bottom-tabs/node_modules/@react-navigation/elements $E/native-stack/node_modules/@react-navigation/elements"

# Named as React Native names bundled assets; only those R has are kept.
(cd $T && find node_modules -name '*.ttf' -o -name '*.png') | while read -r p; do
  n=$(echo "${p%.*}" | tr A-Z/ a-z_ | tr -cd a-z0-9_)
  case $p in *.ttf) d=raw ;; *) d=drawable ;; esac
  if grep -q "int $n = " $R; then cp "$T/$p" "$G/$d/$n.${p##*.}"; fi
done

aapt2 compile --dir src/main/res -o $T/res.zip
aapt2 compile --dir $G -o $T/gen-res.zip
aapt2 link -o $T/res.apk -I /usr/share/android-framework-res/framework-res.apk \
  --manifest src/main/AndroidManifest.xml $T/res.zip $T/gen-res.zip
