/*
 * Pairs a GPUImageFilter instance with a name; both are stored as given and returned unchanged by
 * the getters.
 */
package com.bellenix.domain;

import com.bellenix.common.domain.BasicDomain;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class Filter extends BasicDomain{

	private static final long serialVersionUID = -3223495454214399810L;
	
	/**
	 * Holds the live filter object from the GPUImage library, not a description of it.
	 */
	private GPUImageFilter gpuImageFilter;
	
	private String name;

	public GPUImageFilter getGpuImageFilter() {
		return gpuImageFilter;
	}

	public String getName() {
		return name;
	}

	public void setGpuImageFilter(GPUImageFilter gpuImageFilter) {
		this.gpuImageFilter = gpuImageFilter;
	}

	public void setName(String name) {
		this.name = name;
	}

}
