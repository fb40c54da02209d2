#!/bin/sh
# 送迎 起動：ビルドし、データベースが無ければ作り、このフォルダを作業フォルダとして Brivonia を起動する
set -e
cd "$(dirname "$0")"
mvn -q -B -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
mkdir -p folderDB sqlite/Linux
[ -f folderDB/pickup.sqlite ] || sqlite3 folderDB/pickup.sqlite < src/main/resources/pickup.sql
# データベース最適化（Pickup8030）が使う sqlite3
ln -sf "$(command -v sqlite3)" sqlite/Linux/sqlite3
exec java -cp "target/classes:$(cat target/classpath.txt)" brivonia.Brivonia
