-- One Lua call a line: the command name, a space, its parameter (JSON, text or nothing).
getInitValue {"isGetValue":true}
closeStartScreen
MutiPay {"pluginId":5,"pmode":1}
-- Downloads and local push
isResDownloaded {"type":1,"isGetValue":true}
getDownloadPackageStatus {"name":"com.example.pack","isGetValue":true}
setLocalPush {"isRegister":1}
openPackage {"name":"com.example.pack"}
