/*
 * Carries the blueprint id returned after a blueprint is submitted, kept as a String.
 */
package com.cylerio.foreman.http.bean.design;

public class InputBluePrintResult {

    /**
     * The id is text here, while BlueprintDetail and BluePrintList keep their ids as int, so the
     * value must be parsed before it is compared with those.
     */
    private String blueprint_id;

    public String getBlueprint_id() {
        return blueprint_id;
    }

    public void setBlueprint_id(String blueprint_id) {
        this.blueprint_id = blueprint_id;
    }

	@Override
	public String toString() {
		return "InputBluePrintResult [blueprint_id=" + blueprint_id + "]";
	}

}
