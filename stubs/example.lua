-- One Lua call a line: the command name, a space, its parameter (JSON, text or nothing).
getInitValue {"isGetValue":true}
closeStartScreen
MutiPay {"pluginId":5,"pmode":1}
-- Sharing and images (answers come back as MutiShare / under the command's name)
QQShare {"imagePath":"/nowhere/shot.png"}
createQr {"url":"http://example.com/room/1"}
screenShot {"url":"http://example.com/room/1"}
DownLoadImage {"ImageName":"head_1","ImageUrl":"http://127.0.0.1:1/head_1.png"}
initConfig
timeOut {"id":1001,"delay":50}
urlEncode {"content":"a b&c","isGetValue":true}
checkWechatInstalled {"isGetValue":true}
showToast {"msg":"hello"}
-- Downloads and local push
isResDownloaded {"type":1,"isGetValue":true}
getDownloadPackageStatus {"name":"com.example.pack","isGetValue":true}
setLocalPush {"isRegister":1}
openPackage {"name":"com.example.pack"}
-- Lua calling Java static methods: class.method, then nothing or a JSON array of strings
com.lanveria.util.GlobalUtils.HttpPost {"url":"http://127.0.0.1:1/post","uid":"1"}
com.lanveria.engine.made.AppSound.playMusic ["music/bg_main.mp3"]
com.lanveria.scmj.GameActivity.showMessageBox ["提示","网络断开"]
