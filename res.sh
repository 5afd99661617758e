# Makes a module's resource APK, R classes and test_config.properties; Maven runs it with the android-all jar.
set -e
cap=../node_modules/@capacitor/android/capacitor/src/main t=target/res
rm -rf $t && mkdir -p $t target/classes/com/android/tools
aapt2 compile --dir ../src/main/res -o $t/app.zip && aapt2 compile --dir $cap/res -o $t/cap.zip
for a in target/aar/*.aar; do
  d=$t/$(basename $a .aar) && unzip -qo $a -d $d && unzip -qo $d/classes.jar -d target/classes
  ex=$ex:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  [ -d $d/res ] && aapt2 compile --dir $d/res -o $d.zip
done
r=$(find src/main/java -name R.java) p=$(sed -n 's/^package \(.*\);/\1/p' $r)
sed -n 's/.*class \(\w*\) {/\1/p; s/.*int \(\w*\) = \(\w*\);/\1 \2/p' $r | while read n v; do
  [ -z "$v" ] && c=$n || printf "$p:$c/$n = 0x%08x\n" $v; done > $t/ids.txt
aapt2 link -o $t/app.apk -I $1 --manifest src/main/AndroidManifest.xml --stable-ids $t/ids.txt --auto-add-overlay --java target/gen \
  --custom-package com.getcapacitor.android --extra-packages ${ex#:} -A ../src/main/assets -A $cap/assets $t/*.zip
printf "android_resource_apk=$PWD/$t/app.apk\nandroid_merged_manifest=$PWD/src/main/AndroidManifest.xml\nandroid_custom_package=$p\n" \
  > target/classes/com/android/tools/test_config.properties
