-- One Lua call a line: the command name, a space, its parameter (JSON, text or nothing).
getInitValue {"isGetValue":true}
closeStartScreen
MutiPay {"pluginId":5,"pmode":1}
