/*
 * Handlers carrying ResrunLogModule and ResrunLogMethod names for the registration test, which
 * expects the add row to take those names and the permission.
 */
package com.jalmeria.inti;

import com.jalmeria.annotation.ResrunLogMethod;
import com.jalmeria.annotation.ResrunLogModule;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * A handler with module and method names for RequestInterfaceInitConfigurationTest.
 */
@RestController
@RequestMapping("/probe")
@ResrunLogModule(name = "探针")
class ProbeController {

    @PostMapping("/add")
    @ResrunLogMethod(name = "新增", perm = "probe:add")
    public String add() {
        return "added";
    }

    /**
     * A RequestMapping with no HTTP method; the test asserts that no row is made for its path.
     */
    @RequestMapping("/any")
    public String any() {
        return "any";
    }
}
