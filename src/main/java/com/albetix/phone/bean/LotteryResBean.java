/*
 * Carries one draw result as strings: issue, open time, result data and open result, the last two
 * each with a _zh twin. Nothing is parsed or converted, so callers read back exactly what was set.
 */
package com.albetix.phone.bean;

public class LotteryResBean {
    private String results_data;
    private String issue;
    private String open_time;
	private String open_result;
    /**
     * The _zh fields are separate values with their own setters; nothing here fills them from
     * open_result or results_data, so each must be set on its own.
     */
    private String open_result_zh;
    private String results_data_zh;

    public String getResults_data() {
        return results_data;
    }

    public void setResults_data(String results_data) {
        this.results_data = results_data;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getOpen_time() {
        return open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public String getOpen_result() {
        return open_result;
    }

    public void setOpen_result(String open_result) {
        this.open_result = open_result;
    }

	public String getOpen_result_zh() {
		return open_result_zh;
	}

	public void setOpen_result_zh(String open_result_zh) {
		this.open_result_zh = open_result_zh;
	}

    public String getResults_data_zh() {
        return results_data_zh;
    }

    public void setResults_data_zh(String results_data_zh) {
        this.results_data_zh = results_data_zh;
    }
}
