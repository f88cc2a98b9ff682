package de.nordaza.smartexplore.server.db;

/**
 * SQLite table names stored in each dataset database.
 */
public enum DB_TABLES {
	
	//Records of the dataset
	DATASET("dataset"), 
	
	//Groups of the dimensions
	DIM_GROUPS("dimGroups"), 	
	
	//Information about the dataset
	INFO("datasetInfo");
	
	
	private String name = "";	
	
	private DB_TABLES(String name){
		this.name = name;
	}
	
	public String getName() {
		return this.name;
	}

}
