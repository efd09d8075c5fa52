-- One Lua call a line: the command name, a space, its parameter (JSON, text or nothing).
getInitValue {"isGetValue":true}
closeStartScreen
MutiPay {"pluginId":5,"pmode":1}
initConfig
timeOut {"id":1001,"delay":50}
urlEncode {"content":"a b&c","isGetValue":true}
checkWechatInstalled {"isGetValue":true}
showToast {"msg":"hello"}
