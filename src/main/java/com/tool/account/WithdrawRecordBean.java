package com.tool.account;

/** The server's withdraw record (LoginService.getWithdrawRecordInfo); no field of it is read here. */
public class WithdrawRecordBean {
}
