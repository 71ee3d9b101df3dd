/*
 * Paged response of CommentData entries with totalpage, alongside the inherited rc and msg.
 */
package com.braletia.app.model.ex.basic;

import com.braletia.app.model.childer.CommentData;
import com.braletia.app.model.ex.RspBase;

import java.util.List;

public class RCommentList extends RspBase{
	public final class Data{
		public List<CommentData> commentlist;
		public int totalpage;
	}
	
	public Data data;
}
