/*
 * Starts the scenario service as a Spring Boot application, with component scanning and
 * auto-configuration rooted at this package.
 */
package com.ai.bmg.scenario;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class ScenarioServiceApplication {

    public static void main(String[] args) {    	
        SpringApplication.run(ScenarioServiceApplication.class, args);
        
    }
}
