package com.prinelio.chat.ui.common;

//作用域标识接口
//标记与App生命周期相同的ViewModel
public interface AppScopeViewModel {
}
