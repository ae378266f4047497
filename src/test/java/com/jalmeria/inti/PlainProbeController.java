/*
 * Handlers without module or method name annotations. The registration test expects their rows to
 * take the Java method name as name and the package name as module.
 */
package com.jalmeria.inti;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * A handler without names for RequestInterfaceInitConfigurationTest.
 */
@RestController
class PlainProbeController {

    @GetMapping("/probe-plain")
    public String list() {
        return "list";
    }

    @RequestMapping(value = "/probe-put", method = RequestMethod.PUT)
    public String put() {
        return "put";
    }
}
