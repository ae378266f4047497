/*
 * Runs once after startup and, only when the schema-update property is on, registers every Spring
 * MVC handler method as a MonitorConfig row. For each handler it derives the path and HTTP verb
 * from the class and method mapping annotations. It fills names from the resrun log annotations or
 * from reflection and stamps flags from MonitorProperties. It then hands the row to addAndUpdate,
 * which inserts it or refreshes the row with the same path and verb. Handlers with no derivable
 * path or verb are skipped.
 */
package com.jalmeria.inti;

import com.jalmeria.annotation.ResrunLogMethod;
import com.jalmeria.annotation.ResrunLogModule;
import com.jalmeria.config.MonitorProperties;
import com.jalmeria.entity.MonitorConfig;
import com.jalmeria.enums.YNType;
import com.jalmeria.service.IMonitorConfigService;
import com.jalmeria.utils.MyStringUtils;

import java.lang.reflect.Method;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.mvc.method.RequestMappingInfo;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

/**
 * @description: interface config init
 */
@Component
public class RequestInterfaceInitConfiguration implements ApplicationRunner {

	private static final Logger log = LoggerFactory.getLogger(RequestInterfaceInitConfiguration.class);

	@Autowired
	private RequestMappingHandlerMapping requestMappingHandlerMapping;

	@Autowired
	private IMonitorConfigService iMonitorConfigService;

	@Resource
	private MonitorProperties monitorProperties;

	@Override
	public void run(ApplicationArguments args) {
        // When the property is off, no handler is read and nothing is written.
        if(!monitorProperties.isDatabaseSchemaUpdate()){
	        return;
        }
		log.info("monitor config init start...");
		Map<RequestMappingInfo, HandlerMethod> handlerMethodMap = requestMappingHandlerMapping.getHandlerMethods();
		for (Map.Entry<RequestMappingInfo, HandlerMethod> handlerMethodEntry : handlerMethodMap.entrySet()) {
			// Stays false until a mapping supplies a path, and each later verb check runs only
			// while it is false, so the first of POST, GET, PUT, DELETE and RequestMapping with a
			// non-empty value wins.
			boolean updateFlag = false;
			MonitorConfig monitorConfig = new MonitorConfig();
			HandlerMethod handlerMethod = handlerMethodEntry.getValue();
			Class<?> activeClass = handlerMethod.getBeanType();
			RequestMapping requestMapping = activeClass.getAnnotation(RequestMapping.class);
			// Every path starts with this prefix, and only the first class-level value is
			// appended, e.g. class value /user gives /resrun-paas/user.
			String pathPre = "/resrun-paas";
			if (null != requestMapping) {
				String[] path = requestMapping.value();
				if (path.length > 0) {
					pathPre = pathPre + path[0];
				}
			}
			Method method = handlerMethod.getMethod();

			ResrunLogModule resrunLogModule = activeClass.getAnnotation(ResrunLogModule.class);
			if (resrunLogModule != null) {
				monitorConfig.setModuleName(resrunLogModule.name());
			}
			ResrunLogMethod resrunLogMethod = method.getAnnotation(ResrunLogMethod.class);
			if (resrunLogMethod != null) {
				monitorConfig.setName(resrunLogMethod.name());
				monitorConfig.setPerms(resrunLogMethod.perm());
			}

			// A POST mapping without a value still sets the verb but not the path, so the search
			// goes on and a later branch may overwrite the verb.
			if (!updateFlag) {
				PostMapping postMapping = method.getAnnotation(PostMapping.class);
				if (null != postMapping) {
					monitorConfig.setMethod("POST");
					String[] path = postMapping.value();
					if (path.length > 0) {
						monitorConfig.setPath(pathPre + path[0]);
						updateFlag = true;
					}
				}
			}

			if (!updateFlag) {
				GetMapping getMapping = method.getAnnotation(GetMapping.class);
				if (null != getMapping) {
					monitorConfig.setMethod("GET");
					String[] path = getMapping.value();
					if (path.length > 0) {
						monitorConfig.setPath(pathPre + path[0]);
						updateFlag = true;
					}
				}
			}

			if (!updateFlag) {
				PutMapping putMapping = method.getAnnotation(PutMapping.class);
				if (null != putMapping) {
					monitorConfig.setMethod("PUT");
					String[] path = putMapping.value();
					if (path.length > 0) {
						monitorConfig.setPath(pathPre + path[0]);
						updateFlag = true;
					}
				}
			}

			if (!updateFlag) {
				DeleteMapping deleteMapping = method.getAnnotation(DeleteMapping.class);
				if (null != deleteMapping) {
					monitorConfig.setMethod("DELETE");
					String[] path = deleteMapping.value();
					if (path.length > 0) {
						monitorConfig.setPath(pathPre + path[0]);
						updateFlag = true;
					}
				}
			}

			if (!updateFlag) {
				RequestMapping methodRequestMapping = method.getAnnotation(RequestMapping.class);
				if (null != methodRequestMapping) {
					// The verb is set only when exactly one RequestMethod is listed; with none or
					// several it keeps whatever an earlier branch left, possibly null.
					RequestMethod[] methods = methodRequestMapping.method();
					if (methods.length == 1) {
						monitorConfig.setMethod(methods[0].name());
					}
					String[] path = methodRequestMapping.value();
					if (path.length > 0) {
						monitorConfig.setPath(pathPre + path[0]);
						updateFlag = true;
					}
				}
			}
			if (updateFlag) {
				monitorConfig.setSystemName(monitorProperties.getSystemName());
				// The fallbacks are the package name of the controller class for the module and
				// the Java method name for the name.
				if (MyStringUtils.isBlank(monitorConfig.getModuleName())) {
					monitorConfig.setModuleName(activeClass.getPackage().getName());
				}
				if (MyStringUtils.isBlank(monitorConfig.getName())) {
					monitorConfig.setName(method.getName());
				}
				monitorConfig.setMonitorFlag(monitorProperties.isMonitorFlag());
				monitorConfig.setUsableFlag(monitorProperties.isUsableFlag());
				monitorConfig.setSensitiveFlag(YNType.N.getType());
				// Example: class /user with GetMapping /list gives path /resrun-paas/user/list and
				// verb GET and is saved, while a missing verb skips the save.
				if (MyStringUtils.isNotBlank(monitorConfig.getPath()) && MyStringUtils.isNotBlank(monitorConfig.getMethod())) {
					addAndUpdate(monitorConfig);
				}
			}
		}
		log.info("monitor config init end...");
	}


	/**
	 * Looks up a row that is not delete-flagged by path and verb. A new row is saved whole, while
	 * an existing one gets only name, module, system name, path and verb, so its stored flags and
	 * perms stay as they were.
	 */
	public void addAndUpdate(MonitorConfig monitorConfig) {
		MonitorConfig temp = iMonitorConfigService.getByPathAndMethod(monitorConfig.getPath(), monitorConfig.getMethod());
		if (temp == null) {
			iMonitorConfigService.save(monitorConfig);
		} else {
			temp.setName(monitorConfig.getName());
			temp.setModuleName(monitorConfig.getModuleName());
			temp.setSystemName(monitorConfig.getSystemName());
			temp.setPath(monitorConfig.getPath());
			temp.setMethod(monitorConfig.getMethod());
			iMonitorConfigService.updateById(temp);
		}
	}
}
