#!/bin/bash
# Run by Maven (exec-maven-plugin, phase generate-sources) in the project directory, after
# dependency:build-classpath has listed in target/aars.txt every AAR Maven resolved (all scopes).
# Makes R for the app, appkit and each library package, and one resource apk per program
# (target/kanji.ap_, target/daily.ap_) from that program's manifest, src/main/res and src/main/assets.
set -euo pipefail
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf target/aar target/generated-sources/r
mkdir -p target/aar target/classes target/generated-sources/r
res=(-S src/main/res) pkgs=(jp.co.valmera.appkit jp.co.valmera.appkit.ad) i=0
for aar in $(tr ':' ' ' < target/aars.txt); do
  i=$((i + 1)); d=target/aar/$i-$(basename "$aar" .aar)
  unzip -q "$aar" -d "$d"
  # the AAR's classes (and any jars it bundles) go into target/classes
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d target/classes; fi
  done
  # aapt: the first -S that defines a resource wins, so the app's own res/ comes first
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  # a library whose R.txt is not empty reads its resource ids from an R class in its own package
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
assets=(); if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
for program in kanji daily; do
  r=(); if [ $program = kanji ]; then r=(-m -J target/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")"); fi
  # a program's own res/ (Daily Crossword's name) comes ahead of the shared one
  own=(); if [ -d src/$program/res ]; then own=(-S src/$program/res); fi
  aapt package -f --auto-add-overlay \
    -M src/$program/AndroidManifest.xml "${own[@]}" "${res[@]}" "${assets[@]}" \
    -I $FW --min-sdk-version "${MIN_SDK:-21}" --target-sdk-version "${TARGET_SDK:-29}" \
    "${r[@]}" -F target/$program.ap_
done
# compile the R classes here, so that kotlinc and javac read them as classes, not as 30 MB of sources
javac --release 8 -nowarn -d target/classes $(find target/generated-sources/r -name R.java)
