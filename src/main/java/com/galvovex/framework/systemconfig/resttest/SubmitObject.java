/*
 * Bundles one system parameter and one dictionary entry into a single object so both can be
 * carried together; the accessors only store and return the references.
 */
package com.galvovex.framework.systemconfig.resttest;

import com.galvovex.framework.dictionary.bean.SysDict;
import com.galvovex.framework.systemconfig.bean.SysXtcsGlobal;

public class SubmitObject {
	private SysXtcsGlobal sysXtcsGlobal;
	private SysDict sysDict;

	public SysXtcsGlobal getSysXtcsGlobal() {
		return sysXtcsGlobal;
	}

	public void setSysXtcsGlobal(SysXtcsGlobal sysXtcsGlobal) {
		this.sysXtcsGlobal = sysXtcsGlobal;
	}

	public SysDict getSysDict() {
		return sysDict;
	}

	public void setSysDict(SysDict sysDict) {
		this.sysDict = sysDict;
	}
}
