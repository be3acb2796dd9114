package com.mirevel.mingshikuaidateacher.interfaces;

/**
 * Service接口
 *
 */
public interface ICountService {

	/** 获取当前计数 */
	int getCount();
	

}
