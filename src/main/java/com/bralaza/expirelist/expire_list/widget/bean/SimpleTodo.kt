package com.bralaza.expirelist.expire_list.widget.bean

data class SimpleTodo(val serverId: String?, val catTitle: String?, val nextRepeatTimestamp: Long)
